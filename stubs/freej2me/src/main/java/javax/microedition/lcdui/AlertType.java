/*
 * Stand-in for FreeJ2ME's javax.microedition.lcdui.AlertType (MIDP): the kind of an Alert, which
 * here picks the colour of its title band. Not the real FreeJ2ME.
 */
package javax.microedition.lcdui;

public class AlertType {
    public static final AlertType INFO = new AlertType(0x2C5282);
    public static final AlertType WARNING = new AlertType(0x9C6B00);
    public static final AlertType ERROR = new AlertType(0x9B1C1C);
    public static final AlertType ALARM = new AlertType(0x9C4221);
    public static final AlertType CONFIRMATION = new AlertType(0x276749);

    final int color;

    private AlertType(int color) {
        this.color = color;
    }
}
