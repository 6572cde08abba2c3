/*
 * Stand-in for the game's server (the game's own server is not rebuilt).
 *
 * The server's whole in-memory state: accounts, characters, the world, the connected sessions,
 * and the hand-over of a logged-in account from the login connection to a line connection.
 * Requests are handled one at a time under this object's lock (see GameServer).
 */
package pvtk.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class State {
    /** How long a closed login connection's account waits for the client's line connection. */
    public static final long HANDOFF_MILLIS = 30_000L;
    /** How long a line connection without an account waits for the login connection to close. */
    public static final long HANDOFF_WAIT_MILLIS = 2_000L;
    /** Minutes between asking to delete a character and its deletion. */
    public static final int DELETE_DELAY_MINUTES = 1;

    public final World world = new World();
    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final Map<Integer, Hero> heroes = new LinkedHashMap<>();
    public final List<Session> sessions = new ArrayList<>();
    public final Map<Integer, Country> countries = new LinkedHashMap<>();
    /** Rolls (identify, stars, games, lottery); one source for the whole server. */
    public final java.util.Random random = new java.util.Random();

    /** Listings of the trade hall, in listing order. */
    public final List<Goods> goods = new ArrayList<>();

    /** One trade-hall listing: the item (out of the seller's bag) and its price. */
    public static final class Goods {
        public final long id;
        public final int sellerId;
        public final Item item;
        public final int money1, money3;
        public final long expireTime;

        Goods(long id, int sellerId, Item item, int money1, int money3, long expireTime) {
            this.id = id;
            this.sellerId = sellerId;
            this.item = item;
            this.money1 = money1;
            this.money3 = money3;
            this.expireTime = expireTime;
        }
    }

    private long nextGoodsId = 1;

    /** Weddings announced with invitation cards (newest last): {id, husband id, wife id}. */
    public final List<int[]> weddings = new ArrayList<>();

    public World.Monster monster(int id) {
        for (World.GameMap map : world.maps.values()) {
            for (World.Monster mo : map.monsters) {
                if (mo.id == id) {
                    return mo;
                }
            }
        }
        return null;
    }

    public Goods list(int sellerId, Item item, int money1, int money3) {
        Goods g = new Goods(nextGoodsId++, sellerId, item, money1, money3, System.currentTimeMillis() + 3L * 24 * 3600 * 1000);
        goods.add(g);
        return g;
    }

    public Goods goods(long id) {
        for (Goods g : goods) {
            if (g.id == id) {
                return g;
            }
        }
        return null;
    }

    /** Sends a system mail (with optional money and item) and tells the character if online. */
    public void systemMail(Hero to, String title, String content, int money1, int money3, Item item) {
        Mail m = newMail(Mail.TYPE_SYSTEM, 0, "Hệ thống", to.name, title, content);
        m.money1 = money1;
        m.money3 = money3;
        if (item != null) {
            m.items.add(item);
        }
        to.mails.add(m);
        tell(to, "Bạn có thư mới: " + title);
    }

    /** A prompt to the character when it is online. */
    public void tell(Hero h, String text) {
        Session s = sessionOf(h);
        if (s != null) {
            s.send(new Msg(WorldRules.PUSH_PROMPT).putString(text));
        }
    }

    private int nextHeroId = 1000;
    private int nextMailId = 1;
    private int nextTourist = 1;
    private int nextCountryId = 1;

    public State() {
        Country first = createCountry("Lạc Việt");
        first.affiche = "Quốc gia mở cửa cho mọi người.";
        // Another account keeps two characters up for sale, so the character trade has offers.
        Account seller = createAccount("chonhanvat", Long.toString(random.nextLong(), 36), false);
        Hero a = createHero(seller, 0, "KiếmKhách", (byte) 0, (byte) 0, (byte) 1, (byte) 0);
        Hero b = createHero(seller, 1, "CungThủ", (byte) 1, (byte) 0, (byte) 2, (byte) 1);
        a.addExp(4000);
        b.addExp(9000);
        actorSales.add(new ActorSale(nextSaleId++, a, 0, 0, 300));
        actorSales.add(new ActorSale(nextSaleId++, b, 0, 0, 900));
        photos.add(new Photo(nextPhotoId++, a.id, "Ảnh đầu tiên", Photo.picture(a.name)));
    }

    /** A character up for sale (character trade) at a price in in-game money. */
    public static final class ActorSale {
        public final long id;
        public final Hero hero;
        public final int money1, money2, money3;

        ActorSale(long id, Hero hero, int money1, int money2, int money3) {
            this.id = id;
            this.hero = hero;
            this.money1 = money1;
            this.money2 = money2;
            this.money3 = money3;
        }
    }

    public final List<ActorSale> actorSales = new ArrayList<>();
    private long nextSaleId = 1;

    /** A photo in a character's album: its picture (PNG), views, likes and comments. */
    public static final class Photo {
        public final int id, ownerId;
        public final String title;
        public final long time = System.currentTimeMillis();
        public final byte[] png;
        public int views;
        public boolean shared;
        public final java.util.Set<Integer> likes = new java.util.HashSet<>();
        /** Comments: {id, writer id, hidden 0/1} and their texts, in the same order. */
        public final List<int[]> comments = new ArrayList<>();
        public final List<String> commentTexts = new ArrayList<>();

        Photo(int id, int ownerId, String title, byte[] png) {
            this.id = id;
            this.ownerId = ownerId;
            this.title = title;
            this.png = png;
        }

        /** A small picture drawn for the owner (the server takes no uploads: no camera here). */
        static byte[] picture(String owner) {
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(96, 72, java.awt.image.BufferedImage.TYPE_INT_RGB);
            int seed = owner.hashCode();
            for (int y = 0; y < 72; y++) {
                for (int x = 0; x < 96; x++) {
                    img.setRGB(x, y, ((seed + x * 2) & 0xff) << 16 | ((y * 3) & 0xff) << 8 | 0x80);
                }
            }
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            try {
                javax.imageio.ImageIO.write(img, "png", out);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        }
    }

    public final List<Photo> photos = new ArrayList<>();
    private int nextPhotoId = 1;
    public int nextCommentId = 1;

    public Country createCountry(String name) {
        Country c = new Country(nextCountryId++, name);
        countries.put(c.id, c);
        return c;
    }

    /** The character's country, null when it has none. */
    public Country countryOf(Hero h) {
        return h == null || h.countryId <= 0 ? null : countries.get(h.countryId);
    }

    /** Accounts whose connection closed while logged in, newest last, with the time it closed. */
    private final List<Object[]> handoffs = new ArrayList<>();

    public Account account(String user) {
        return accounts.get(user);
    }

    public Account createAccount(String user, String password, boolean tourist) {
        Account a = new Account(user, password, tourist);
        accounts.put(user, a);
        return a;
    }

    public String newTouristName() {
        String name;
        do {
            name = "khach" + (nextTourist++);
        } while (accounts.containsKey(name));
        return name;
    }

    public boolean nameTaken(String name) {
        for (Hero h : heroes.values()) {
            if (h.name.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    public Hero heroByName(String name) {
        for (Hero h : heroes.values()) {
            if (h.name.equalsIgnoreCase(name)) {
                return h;
            }
        }
        return null;
    }

    /** A new character, placed in the town with a starting kit and a pet. */
    public Hero createHero(Account a, int slot, String name, byte sex, byte race, byte job, byte model) {
        Hero h = new Hero(nextHeroId++, a.user);
        h.name = name;
        h.sex = sex;
        h.race = race;
        h.job = job;
        h.model = model;
        World.GameMap town = world.maps.get(World.TOWN_MAP);
        h.mapId = (short) town.id;
        h.gx = (short) town.spawnGx;
        h.gy = (short) town.spawnGy;
        h.hp = h.hpMax();
        h.mp = h.mpMax();
        h.addToBag(Item.def(Item.WOOD_SWORD), 1);
        h.addToBag(Item.def(Item.HP_POTION), 5);
        h.addToBag(Item.def(Item.MP_POTION), 3);
        Item petItem = new Item(Item.def(Item.PET_ITEM), 1, Hero.SLOT_PET);
        h.put(Hero.SLOT_PET, petItem);
        h.pet = h.petOf(petItem);
        h.pet.name = "Mèo con";
        h.bag[Hero.STORAGE[1][0]] = new Item(Item.def(Item.ORE), 10, Hero.STORAGE[1][0]);
        Mail welcome = newMail(Mail.TYPE_SYSTEM, 0, "Hệ thống", h.name, "Chào mừng",
                "Chào mừng " + h.name + "! Quà tân thủ đính kèm.");
        welcome.money3 = 100;
        welcome.items.add(new Item(Item.def(Item.HP_POTION), 5, -1));
        h.mails.add(welcome);
        heroes.put(h.id, h);
        a.heroes[slot] = h;
        return h;
    }

    public Mail newMail(int type, int fromId, String fromName, String toName, String title, String content) {
        return new Mail(nextMailId++, type, fromId, fromName, toName, title, content);
    }

    /** Removes characters whose deletion time has come. */
    public void purgeDeleted(Account a) {
        long now = System.currentTimeMillis();
        for (int i = 0; i < a.heroes.length; i++) {
            Hero h = a.heroes[i];
            if (h != null && h.deleteAt > 0 && h.deleteAt <= now) {
                a.heroes[i] = null;
                heroes.remove(h.id);
            }
        }
    }

    /** Sessions of other characters in the world on this map. */
    public List<Session> othersOnMap(Session self, int mapId) {
        List<Session> list = new ArrayList<>();
        for (Session s : sessions) {
            if (s != self && s.inWorld && s.hero != null && s.hero.mapId == mapId) {
                list.add(s);
            }
        }
        return list;
    }

    public Session sessionOf(Hero h) {
        for (Session s : sessions) {
            if (s.hero == h && s.inWorld) {
                return s;
            }
        }
        return null;
    }

    /**
     * The client opens a new connection for the line it picked when the line's address differs
     * from the one it logged in through; the account of the login connection carries over.
     */
    public synchronized void offerHandoff(Account a) {
        handoffs.add(new Object[] { a, System.currentTimeMillis() });
        notifyAll();
    }

    /**
     * The account most recently left by a closed connection. The client closes its login
     * connection just before it opens the line's, so this waits up to waitMillis for that close
     * to be seen (releasing the state's lock meanwhile).
     */
    public synchronized Account takeHandoff(long waitMillis) {
        long end = System.currentTimeMillis() + waitMillis;
        while (true) {
            long now = System.currentTimeMillis();
            handoffs.removeIf(h -> now - (Long) h[1] > HANDOFF_MILLIS);
            if (!handoffs.isEmpty()) {
                return (Account) handoffs.remove(handoffs.size() - 1)[0];
            }
            if (now >= end) {
                return null;
            }
            try {
                wait(end - now);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
    }
}
