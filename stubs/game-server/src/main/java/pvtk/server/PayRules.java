/*
 * Stand-in for the game's server (the game's own server is not rebuilt).
 * Purchases stay unpaid: VIP offers are listed (16230) but buying one (16231) is answered as not paid,
 * and the charge list (25001) says no payment is taken.
 */
package pvtk.server;

public final class PayRules {
    public static final String NOT_PAID = "Chưa thanh toán: máy chủ thử nghiệm không nhận thanh toán.";

    /** VIP offers: id, label, price in KNB (money1). */
    private static final Object[][] VIP_OFFERS = {
        { 1, "VIP 7 ngày", 50 },
        { 2, "VIP 30 ngày", 180 },
    };

    public void register(Rules r) {
        r.on(16230, "VIP_OPTIONS", this::vipOptions);
        r.on(16231, "VIP_BUY", this::vipBuy);
        r.on(25001, "PAY_INFO_LIST", this::payInfoList);
        r.on(23107, "PAY_ACHIEVE_LIST", this::payAchieveList);
        r.on(27101, "PAY_DESCRIBE_LIST", this::payDescribeList);
        r.on(27201, "CHARGE_ACTIVITY_LIST", this::chargeActivityList);
        r.on(27202, "CHARGE_ACTIVITY_GET", this::chargeActivityGet);
    }

    /** byte kind (0 open, 1 level up). Answer: result, text, byte n, n x (int id, label, 3 prices). */
    private Msg vipOptions(Session s, Msg req) {
        int kind = req.getByte();
        Msg m = Rules.ok(req).putString(kind == 1 ? "Tăng cấp VIP" : "Mở VIP");
        m.putByte(VIP_OFFERS.length);
        for (Object[] o : VIP_OFFERS) {
            m.putInt((Integer) o[0]).putString((String) o[1]).putInt((Integer) o[2]).putInt(0).putInt(0);
        }
        return m;
    }

    /** byte kind, int offerId: not paid. */
    private Msg vipBuy(Session s, Msg req) {
        return Rules.fail(req, NOT_PAID);
    }

    /** Answer: result < 0: no way of paying is offered. */
    private Msg payInfoList(Session s, Msg req) {
        return Rules.fail(req, NOT_PAID);
    }

    /** Answer: result, int charged money (nothing was paid), byte n (no rows). */
    private Msg payAchieveList(Session s, Msg req) {
        return Rules.ok(req).putInt(0).putByte(0);
    }

    /** Answer: result, short reqLevel, int charged, String desc, byte n tiers (none). */
    private Msg payDescribeList(Session s, Msg req) {
        return Rules.ok(req).putShort(1).putInt(0).putString(NOT_PAID).putByte(0);
    }

    /** Answer: result, String desc, String time, int charged, byte n tiers (none). */
    private Msg chargeActivityList(Session s, Msg req) {
        return Rules.ok(req).putString(NOT_PAID).putString("").putInt(0).putByte(0);
    }

    /** int itemId, byte index: no tier is reached without a payment. */
    private Msg chargeActivityGet(Session s, Msg req) {
        return Rules.fail(req, NOT_PAID);
    }
}
