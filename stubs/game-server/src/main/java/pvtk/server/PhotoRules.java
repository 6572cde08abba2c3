/*
 * Stand-in for the game's server (the game's own server is not rebuilt).
 * Photo albums (com.hz.core.Photo): album owners (34101), a player's photos (34102), one photo with
 * its picture (34103), delete (34104), share to the world chat (34105), like (34106), comments.
 */
package pvtk.server;

import java.util.ArrayList;
import java.util.List;

public final class PhotoRules {
    private final State st;

    public PhotoRules(State st) {
        this.st = st;
    }

    public void register(Rules r) {
        r.on(34101, "ALBUMS_LIST", this::albums);
        r.on(34102, "PHOTO_LIST", this::photoList);
        r.on(34103, "PHOTO_VIEW", this::view);
        r.on(34104, "PHOTO_DELETE", this::delete);
        r.on(34105, "PHOTO_SHARE", this::share);
        r.on(34106, "PHOTO_LIKE", this::like);
        r.on(34111, "PHOTO_COMMENT_LIST", this::commentList);
        r.on(34112, "PHOTO_COMMENT_ADD", this::commentAdd);
        r.on(34113, "PHOTO_COMMENT_DELETE", this::commentDelete);
        r.on(34114, "PHOTO_COMMENT_SHOW", this::commentShow);
    }

    private State.Photo photo(int id) {
        for (State.Photo p : st.photos) {
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }

    private List<State.Photo> photosOf(int ownerId) {
        List<State.Photo> list = new ArrayList<>();
        for (State.Photo p : st.photos) {
            if (p.ownerId == ownerId) {
                list.add(p);
            }
        }
        return list;
    }

    /** Photo.fromBytes. */
    private void record(Msg m, State.Photo p) {
        Hero owner = st.heroes.get(p.ownerId);
        m.putInt(p.id).putInt(p.ownerId).putString(owner == null ? "" : owner.name).putString(p.title)
                .putLong(p.time).putInt(p.views).putInt(p.likes.size()).putInt(p.comments.size()).putInt(0);
    }

    /**
     * byte list (0 new, 1 most liked, 2 friends, 3 name search, 4 male, 5 female), String name,
     * int start, byte num. Answer: short total, byte n, owners (id, name, level, sex, photo count).
     */
    private Msg albums(Session s, Msg req) {
        int list = req.getByte();
        String name = req.getString().trim().toLowerCase();
        int start = req.getInt(), num = req.getByte();
        List<Hero> owners = new ArrayList<>();
        for (int i = st.photos.size() - 1; i >= 0; i--) {
            Hero o = st.heroes.get(st.photos.get(i).ownerId);
            if (o == null || owners.contains(o)) {
                continue;
            }
            if (list == 2 && (s.hero == null || !s.hero.friends.contains(o.id)) || list == 3 && !o.name.toLowerCase().contains(name)
                    || list == 4 && o.sex != 0 || list == 5 && o.sex != 1) {
                continue;
            }
            owners.add(o);
        }
        if (list == 1) {
            owners.sort((a, b) -> likes(b) - likes(a));
        }
        int[] p = Rules.page(owners.size(), start, num);
        Msg m = new Msg(req.id()).putShort(owners.size()).putByte(p[1] - p[0]);
        for (Hero o : owners.subList(p[0], p[1])) {
            m.putInt(o.id).putString(o.name).putShort(o.level).putByte(o.sex).putInt(photosOf(o.id).size());
        }
        return m;
    }

    private int likes(Hero o) {
        int n = 0;
        for (State.Photo p : photosOf(o.id)) {
            n += p.likes.size();
        }
        return n;
    }

    /** int ownerId, int start, byte num. Answer: short total, byte n, photos. */
    private Msg photoList(Session s, Msg req) {
        List<State.Photo> list = photosOf(req.getInt());
        int[] p = Rules.page(list.size(), req.getInt(), req.getByte());
        Msg m = new Msg(req.id()).putShort(list.size()).putByte(p[1] - p[0]);
        for (State.Photo ph : list.subList(p[0], p[1])) {
            record(m, ph);
        }
        return m;
    }

    /** int photoId. Answer: status, the photo, bytes picture. */
    private Msg view(Session s, Msg req) {
        State.Photo p = photo(req.getInt());
        if (p == null) {
            return Rules.fail(req, "Ảnh không tồn tại!");
        }
        if (s.hero == null || s.hero.id != p.ownerId) {
            p.views++;
        }
        Msg m = Rules.ok(req);
        record(m, p);
        return m.putBytes(p.png);
    }

    private Msg delete(Session s, Msg req) {
        State.Photo p = photo(req.getInt());
        if (p == null || s.hero == null || p.ownerId != s.hero.id) {
            return Rules.act(req, false, "Chỉ có thể xóa ảnh của mình!");
        }
        st.photos.remove(p);
        return Rules.act(req, true, "Đã xóa ảnh.");
    }

    /** The photo is announced to everyone in the world once. */
    private Msg share(Session s, Msg req) {
        State.Photo p = photo(req.getInt());
        if (p == null || s.hero == null) {
            return Rules.act(req, false, "Ảnh không tồn tại!");
        }
        if (p.shared) {
            return Rules.act(req, false, "Ảnh đã được chia sẻ!");
        }
        p.shared = true;
        for (Session o : st.sessions) {
            if (o.inWorld && o != s) {
                o.send(new Msg(WorldRules.PUSH_PROMPT).putString(s.hero.name + " chia sẻ ảnh \"" + p.title + "\"."));
            }
        }
        return Rules.act(req, true, "Đã chia sẻ ảnh.");
    }

    /** Answer: status, text, [int likes]. */
    private Msg like(Session s, Msg req) {
        State.Photo p = photo(req.getInt());
        if (p == null || s.hero == null) {
            return Rules.act(req, false, "Ảnh không tồn tại!");
        }
        if (!p.likes.add(s.hero.id)) {
            return Rules.act(req, false, "Bạn đã thích ảnh này!");
        }
        return Rules.act(req, true, "Đã thích ảnh.").putInt(p.likes.size());
    }

    /** int photoId, int start, byte num. Hidden comments are listed to the owner only. */
    private Msg commentList(Session s, Msg req) {
        State.Photo p = photo(req.getInt());
        int start = req.getInt(), num = req.getByte();
        List<Integer> rows = new ArrayList<>();
        for (int i = 0; p != null && i < p.comments.size(); i++) {
            if (p.comments.get(i)[2] == 0 || s.hero != null && s.hero.id == p.ownerId) {
                rows.add(i);
            }
        }
        int[] pg = Rules.page(rows.size(), start, num);
        Msg m = new Msg(req.id()).putShort(rows.size()).putByte(pg[1] - pg[0]);
        for (int i : rows.subList(pg[0], pg[1])) {
            int[] c = p.comments.get(i);
            Hero w = st.heroes.get(c[1]);
            m.putInt(c[0]).putInt(c[1]).putString(w == null ? "" : w.name).putString(p.commentTexts.get(i)).putBoolean(c[2] != 0);
        }
        return m;
    }

    private Msg commentAdd(Session s, Msg req) {
        State.Photo p = photo(req.getInt());
        String text = req.getString().trim();
        if (p == null || s.hero == null) {
            return Rules.act(req, false, "Ảnh không tồn tại!");
        }
        if (text.isEmpty() || text.length() > 100) {
            return Rules.act(req, false, "Bình luận dài 1-100 ký tự!");
        }
        p.comments.add(new int[] { st.nextCommentId++, s.hero.id, 0 });
        p.commentTexts.add(text);
        return Rules.act(req, true, "Đã gửi bình luận.");
    }

    private int commentIndex(State.Photo p, int id) {
        for (int i = 0; p != null && i < p.comments.size(); i++) {
            if (p.comments.get(i)[0] == id) {
                return i;
            }
        }
        return -1;
    }

    /** int photoId, int commentId: by the photo's owner or the writer. */
    private Msg commentDelete(Session s, Msg req) {
        State.Photo p = photo(req.getInt());
        int i = commentIndex(p, req.getInt());
        if (i < 0 || s.hero == null || s.hero.id != p.ownerId && s.hero.id != p.comments.get(i)[1]) {
            return Rules.act(req, false, "Không thể xóa bình luận này!");
        }
        p.comments.remove(i);
        p.commentTexts.remove(i);
        return Rules.act(req, true, "Đã xóa bình luận.");
    }

    /** int photoId, int commentId, boolean show: by the photo's owner. */
    private Msg commentShow(Session s, Msg req) {
        State.Photo p = photo(req.getInt());
        int i = commentIndex(p, req.getInt());
        boolean show = req.getBoolean();
        if (i < 0 || s.hero == null || s.hero.id != p.ownerId) {
            return Rules.act(req, false, "Chỉ chủ ảnh mới ẩn/hiện bình luận!");
        }
        p.comments.get(i)[2] = show ? 0 : 1;
        return Rules.act(req, true, show ? "Đã hiện bình luận." : "Đã ẩn bình luận.");
    }
}
