package com.hz.main;

import com.hz.actor.Player;
import com.hz.core.Item;
import com.hz.core.ShopItem;
import com.hz.net.Message;
import com.hz.ui.UIHandler;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

/**
 * Form nhập số lượng khi bán vật phẩm: chỉ hỏi khi vật phẩm trong túi có nhiều hơn 1 cái.
 */
public final class SellStackForm extends GameForm {

    private final int available;

    private final Command sellAll = new Command("Bán hết", Command.SCREEN, 2);

    private final TextField amount;

    SellStackForm(int quantity) {
        super(52, "Bán vật phẩm");
        this.available = quantity;
        // At most 3 digits can be typed. parseQuantity further caps the value at 255.
        this.amount = new TextField("Số lượng (1–" + quantity + ")", "1", 3, TextField.NUMERIC);
        append(this.amount);
        addCommand(this.sellAll);
    }

    public void commandAction(Command c, Displayable d) {
        // The field is filled with the full quantity, and the command is resent as OK so the
        // normal confirm path reads it.
        if (c == this.sellAll) {
            this.amount.setString(String.valueOf(this.available));
            c = GameForm.cmdOK;
        }
        super.commandAction(c, d);
    }

    /**
     * Kiểm tra lại ô trong túi; hỏi số lượng chỉ khi quantity > 1.
     * @return kết quả của {@code ShopItem.doItemshopSellMsg}, hoặc false nếu không bán.
     */
    public static boolean chooseAndSell(Player player, Item item, int availableQuantity) {
        if (player == null || player.bag == null || item == null) {
            return false;
        }
        short slot = item.slotPos;
        Item live = player.bag.getItem(slot);
        if (live == null || live.id != item.id || live.quantity <= 0) {
            UIHandler.alertMessage("Vật phẩm đã thay đổi. Hãy chọn lại.");
            return false;
        }
        int toSell = 1;
        if (live.quantity > 1) {
            // Only one form is open at a time, so the sale is declined while another form is
            // showing.
            if (GameForm.currentForm != null) {
                return false; // Tránh xếp chồng 2 form
            }
            SellStackForm form = new SellStackForm(live.quantity);
            form.amount.setString(String.valueOf(availableQuantity));  // "Bán hết" offers the whole stack, "Bán 1" one
            form.setListener();
            Message msg = GameForm.waitForGameForm(form);
            if (msg == null) {
                return false; // Đã hủy
            }
            // 0 marks bad input, since any accepted value is at least 1.
            toSell = parseQuantity(msg.getString(), form.available);
            if (toSell == 0) {
                UIHandler.alertMessage("Nhập số lượng từ 1 đến " + form.available + ".");
                return false;
            }
        }
        // The bag is read again after the form closes, because the slot may have changed or
        // emptied meanwhile.
        Item again = player.bag.getItem(slot);
        if (again == null || again.id != item.id || toSell > again.quantity) {
            UIHandler.alertMessage("Vật phẩm hoặc số lượng đã thay đổi. Hãy chọn lại.");
            return false;
        }
        return ShopItem.doItemshopSellMsg(player, again, toSell);
    }

    /**
     * Đồng bộ điều kiện player/item với slot trong túi và kiểm tra selectCount nằm trong 1..quantity.
     * @return kết quả của {@code GameWorld.doVIPSellEquipAction}, hoặc false nếu không bán.
     */
    public static boolean vipSellChecked(Player player, Item item, short selectCount) {
        if (player == null || player.bag == null || item == null) {
            return false;
        }
        short slot = item.slotPos;
        Item live = player.bag.getItem(slot);
        if (live == null || live.id != item.id || live.quantity <= 0) {
            UIHandler.alertMessage("Vật phẩm đã thay đổi. Hãy chọn lại.");
            return false;
        }
        if (selectCount <= 0 || selectCount > live.quantity) {
            UIHandler.alertMessage("Nhập số lượng từ 1 đến " + live.quantity + ".");
            return false;
        }
        // The bag's current item is passed, not the caller's copy.
        return GameWorld.doVIPSellEquipAction(player, live, selectCount);
    }

    /**
     * Returns a value in 1..min(maxQuantity, 255), or 0 for out-of-range or non-numeric text.
     */
    static int parseQuantity(String s, int maxQuantity) {
        try {
            int v = Integer.parseInt(s.trim());
            if (v < 1 || v > maxQuantity || v > 255) {
                return 0;
            }
            return v;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

}
