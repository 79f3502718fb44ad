/*
 * Shows a small status window made of a label over an off-screen image. Either init or init_f
 * creates that image, from the kernel or from a given frame. Callers set up to three message lines
 * and a stage value, then call repaintDisplay to draw the text and a progress bar into the image
 * and refresh the label.
 */
package fenrolio.system;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class PinsetOperatorStatusDisplayWindow
        extends JFrame {


    JLabel displayLabel;
    Image displayImage;
    ImageIcon displayImageIcon;
    Graphics displayGraphics;

    PinsetOperatorKernel kernel;

    JFrame frame;

    /**
     * Size of both the window and the off-screen image; every drawing offset in repaintDisplay is
     * computed from these.
     */
    int w = 500;
    int h = 145;

    public String statusMessage1 = "Message1";
    public String statusMessage2 = "Message2";
    public String statusMessage3 = "Message3";
    /**
     * Progress in percent of the bar's width; 30 fills 144 of the 480 pixels.
     */
    public int statusStage = 30;

    public PinsetOperatorStatusDisplayWindow(PinsetOperatorKernel r) {
        super();
        this.kernel = r;

        init();
    }

    /**
     * Sets up no image or label, so repaintDisplay must not be called on an instance built this
     * way.
     */
    public PinsetOperatorStatusDisplayWindow() {
    }

    public void setStatusMessage(String msg0, String msg1, String msg2) {
        this.statusMessage1 = msg0;
        this.statusMessage2 = msg1;
        this.statusMessage3 = msg2;
    }

    /**
     * Clears the second and third lines, so only the first shows on the next repaint.
     */
    public void setStatusMessage(String msg1) {
        this.statusMessage1 = msg1;
        this.statusMessage2 = "";
        this.statusMessage3 = "";
    }

    public void setStatusMessage1(String msg1) {
        this.statusMessage1 = msg1;
    }

    public void setStatusMessage2(String msg2) {
        this.statusMessage2 = msg2;
    }

    public void setStatusMessage3(String msg3) {
        this.statusMessage3 = msg3;
    }

    public void setStatusStage(int stage) {
        this.statusStage = stage;
    }

    public PinsetOperatorStatusDisplayWindow(JFrame f) {

        frame = f;

        init_f();
    }


    public void init() {
        setBounds(100, 100, w, h);
        setVisible(false);


        // The icon wraps this same image, so anything later drawn through displayGraphics shows
        // once the label repaints.
        displayImage = this.kernel.createImage(w, h);
        displayGraphics = displayImage.getGraphics();
        displayImageIcon = new ImageIcon(displayImage);

        displayLabel = new JLabel();
        displayLabel.setIcon(displayImageIcon);

        add(displayLabel);

        displayLabel.setVisible(true);
    }

    public void init_f() {
        setBounds(100, 100, w, h);
        setVisible(false);


        displayImage = frame.createImage(w, h);
        displayGraphics = displayImage.getGraphics();
        displayImageIcon = new ImageIcon(displayImage);

        displayLabel = new JLabel();
        displayLabel.setIcon(displayImageIcon);

        add(displayLabel);

        displayLabel.setVisible(true);
    }

    public void repaintDisplay() {
        // The whole image is cleared first, so shorter messages leave no trace of earlier ones.
        displayGraphics.setColor(Color.white);
        displayGraphics.fillRect(0, 0, w, h);

        displayGraphics.setColor(Color.black);
        displayGraphics.setFont(new Font("Dialog", Font.BOLD, 16));
        displayGraphics.drawString(statusMessage1, 10, 40);
        displayGraphics.setFont(new Font("Dialog", Font.PLAIN, 12));
        displayGraphics.drawString(statusMessage2, 10, 64);
        displayGraphics.drawString(statusMessage3, 10, 80);


        for (int i = 0; i < 20; i++) {
            // Draws a 20-row track whose color fades from (10, 160, 190) at i = 0 to (10, 27, 19)
            // at i = 19, on rows 95 to 114.
            displayGraphics.setColor(new Color(10, (20 - i) * 140 / 20 + 20, (20 - i) * 180 / 20 + 10));
            displayGraphics.drawLine(10, h - 50 + i, w - 20, h - 50 + i);
        }

        for (int i = 0; i < 20; i++) {
            displayGraphics.setColor(new Color(30, (20 - i) * 255 / 20, (20 - i) * 155 / 20 + 100));
            // The filled part ends at x = 10 + statusStage * 480 / 100, so a stage of 30 reaches x
            // = 154 and 100 reaches the track's end at 490.
            displayGraphics.drawLine(10, h - 50 + i, 10 + statusStage * (w - 20) / 100, h - 50 + i);
        }


        displayLabel.repaint();
        this.repaint();
    }


}
