/*
 * Builds the operator's menu bar: three arrow icons for moving between directories, then SYSTEM,
 * FILE and APPLICATION menus whose texts switch between English and Japanese. Construction loads
 * the icons, fills the menus, rebuilds the application list from the kernel's registered
 * applications and then applies the kernel's current language. This object is the one listener for
 * the menu actions it registers, and routes each by which top-level menu holds the source item.
 * Mouse events swap icon states, pass arrow releases to the registered browsable, and remember the
 * last category submenu entered, so that a clicked application's choice menu can be placed beside
 * it.
 */
package fenrolio.system;

import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class PinsetOperatorMenuBar
        extends JMenuBar implements ActionListener, MouseListener, MouseMotionListener {

    /**
     * Must be non-null before componentInit runs, because that step reads the kernel's language
     * and application list.
     */
    public PinsetOperatorKernel kernel = null;

    public JMenu applicationSelectMenu;
    public JMenu systemMenu;
    public JMenu fileSelectMenu;

    /**
     * Popup that the application menu shows for a chosen application; both language setters
     * forward to it, so it has to exist before either is called.
     */
    public PinsetOperatorApplicationMenu applicationMenu;
    /**
     * Target for the three arrow labels; it stays null until addBrowserListener is called, and
     * while null the arrow clicks do nothing.
     */
    public PinsetOperatorBrowsable browsable;

    public JLabel returnLabel;
    public JLabel goLabel;
    public JLabel upLabel;

    public ImageIcon returnIconOff;
    public ImageIcon returnIconOn;
    public ImageIcon goIconOff;
    public ImageIcon goIconOn;
    public ImageIcon upIconOff;
    public ImageIcon upIconOn;

    public JMenuItem applicationSelectCancelItem;
    public JMenu applicationSelectCategory[];

    public JMenuItem systemSelectItem[];
    public JMenuItem fileSelectItem[];

    /**
     * Also held at index 3 of systemSelectItem; it gets no action listener here, so its ticked
     * state is read only through isBackgroundMode.
     */
    public JCheckBoxMenuItem backScreenModeItem;


    /**
     * The kernel is stored before componentInit because the menus are built from its language and
     * applications.
     */
    public PinsetOperatorMenuBar(PinsetOperatorKernel kernel) {
        super();
        this.kernel = kernel;
        componentInit();
    }


    //-- backgroundModeの設定
    public boolean isBackgroundMode() {
        // Reports the check box's own toggle state, which Swing flips when the item is clicked.
        return this.backScreenModeItem.getState();
    }

    public void setBackgroundMode(boolean mode) {
        this.backScreenModeItem.setState(mode);
    }

    /**
     * Components are added to the bar in call order, so the bar reads left to right: return, go,
     * up, SYSTEM, FILE, APPLICATION.
     */
    public void componentInit() {

        //-- アイコン等リソース読み込み
        ClassLoader cl = this.getClass().getClassLoader();

        // Each arrow has an off and an on image loaded from the class path; the mouse enter and
        // exit handlers swap between the two.
        URL returnIconURL = cl.getResource("FileBrowser/return.png");
        Image returnIconImage = Toolkit.getDefaultToolkit().getImage(returnIconURL);
        this.returnIconOff = new ImageIcon(returnIconImage);
        URL returnOnIconURL = cl.getResource("FileBrowser/return_on.png");
        Image returnOnIconImage = Toolkit.getDefaultToolkit().getImage(returnOnIconURL);
        this.returnIconOn = new ImageIcon(returnOnIconImage);

        URL goIconURL = cl.getResource("FileBrowser/go.png");
        Image goIconImage = Toolkit.getDefaultToolkit().getImage(goIconURL);
        this.goIconOff = new ImageIcon(goIconImage);
        URL goOnIconURL = cl.getResource("FileBrowser/go_on.png");
        Image goOnIconImage = Toolkit.getDefaultToolkit().getImage(goOnIconURL);
        this.goIconOn = new ImageIcon(goOnIconImage);

        URL upIconURL = cl.getResource("FileBrowser/up.png");
        Image upIconImage = Toolkit.getDefaultToolkit().getImage(upIconURL);
        this.upIconOff = new ImageIcon(upIconImage);
        URL upOnIconURL = cl.getResource("FileBrowser/up_on.png");
        Image upOnIconImage = Toolkit.getDefaultToolkit().getImage(upOnIconURL);
        this.upIconOn = new ImageIcon(upOnIconImage);


        //-- JLabel returnLabel追加
        this.returnLabel = new JLabel();
        this.returnLabel.setIcon(returnIconOff);
        // This object listens for mouse events on the label, so entering, leaving and releasing it
        // drive the icon swap and the navigation.
        this.returnLabel.addMouseListener(this);

        this.add(this.returnLabel);


        //-- JLabel goLabel追加
        this.goLabel = new JLabel();
        this.goLabel.setIcon(goIconOff);
        this.goLabel.addMouseListener(this);

        this.add(this.goLabel);


        //-- JLabel upLabel追加
        this.upLabel = new JLabel();
        this.upLabel.setIcon(upIconOff);
        this.upLabel.addMouseListener(this);

        this.add(this.upLabel);


        //-- systemMenu追加
        this.systemMenu = new JMenu("SYSTEM");
        this.systemMenu.setFont(new Font("Dialog", Font.BOLD, 14));

        this.add(this.systemMenu);

        //-- systemSelect追加
        this.systemSelectItem = new JMenuItem[5];

        this.systemSelectItem[0] = new JMenuItem("Setting");       //Item
        this.systemSelectItem[1] = new JMenuItem("日本語表示");        //Item
        this.systemSelectItem[2] = new JMenuItem("Display in English");//Item
        this.backScreenModeItem = new JCheckBoxMenuItem("Backscreen-Mode");//CheckItem
        this.systemSelectItem[3] = this.backScreenModeItem;
        this.systemSelectItem[4] = new JMenuItem("Cancel");//Item

        //-- リスナー設定
        this.systemSelectItem[0].addActionListener(this);
        this.systemSelectItem[1].addActionListener(this);
        this.systemSelectItem[2].addActionListener(this);


        //-- メニュー追加
        this.systemMenu.add(this.systemSelectItem[0]);
        this.systemMenu.addSeparator();
        this.systemMenu.add(this.systemSelectItem[1]);
        this.systemMenu.add(this.systemSelectItem[2]);
        this.systemMenu.add(this.systemSelectItem[3]);
        this.systemMenu.addSeparator();
        this.systemMenu.add(this.systemSelectItem[4]);


        //-- FileMenu追加
        this.fileSelectMenu = new JMenu("FILE");
        this.fileSelectMenu.setFont(new Font("Dialog", Font.BOLD, 14));

        this.add(this.fileSelectMenu);


        //-- fileSelect追加
        this.fileSelectItem = new JMenuItem[4];

        this.fileSelectItem[0] = new JMenuItem("Desktop");
        this.fileSelectItem[1] = new JMenuItem("Home");
        this.fileSelectItem[2] = new JMenuItem("Current");

        //-- リスナー設定
        this.fileSelectItem[0].addActionListener(this);
        this.fileSelectItem[1].addActionListener(this);
        this.fileSelectItem[2].addActionListener(this);


        //-- メニュー追加
        this.fileSelectMenu.add(this.fileSelectItem[0]);
        this.fileSelectMenu.add(this.fileSelectItem[1]);
        this.fileSelectMenu.add(this.fileSelectItem[2]);
        this.fileSelectMenu.addSeparator();

        // This entry gets no action listener, so choosing it only closes the menu.
        this.fileSelectItem[this.fileSelectItem.length - 1] = new JMenuItem("Current");



        //-- メニュー追加
        this.fileSelectMenu.add(this.fileSelectItem[this.fileSelectItem.length - 1]);


        //-- applicationMenu追加
        this.applicationSelectMenu = new JMenu("APPLICATION");

        this.applicationSelectMenu.setFont(new Font("Dialog", Font.BOLD, 14));

        this.add(this.applicationSelectMenu);


        //-- applicationSelect追加
        this.applicationSelectCancelItem = new JMenuItem("Cancel");


        //-- ApplicationMenuリロード
        this.reloadApplicationMenu();

        //-- applicationMenu本体生成
        this.applicationMenu = new PinsetOperatorApplicationMenu(this.kernel);


        //======================= 言語設定 =======================/
        if (this.kernel.getLanguage() == PinsetOperatorKernel.LANGUAGE_ENGLISH) {
            this.setEnglish();
        }
        if (this.kernel.getLanguage() == PinsetOperatorKernel.LANGUAGE_JAPANESE) {
            this.setJapanese();
        }


    }


    //======================================================================/
    //======================================================================/
    //====================       Applicationメニュー     ===================/
    //======================================================================/
    //======================================================================/

    //-- 新メニューアイテム追加
    public void addApplicationMenuItem(PinsetApplication app) {

        // Menu items are matched back to applications by text in applicationSelectMenuPerformed,
        // so the label is the application's name.
        JMenuItem addItem = new JMenuItem(app.name);
        addItem.addActionListener(this);
        boolean isAdded = false;

        // Only top-level entries are scanned: separators and plain items fail the cast and are
        // skipped, and the first JMenu whose text equals the category receives the item. For
        // example, category "System-Core" joins the fixed System-Core menu, while "Tools" with no
        // menu yet creates a new one.
        Component[] itemComp = this.applicationSelectMenu.getMenuComponents();
        if (itemComp.length > 0) {
            for (int i = 0; i < itemComp.length; i++) {
                try {
                    JMenu e = (JMenu) itemComp[i];
                    String categoryName = e.getText();
                    if (app.category.equals(categoryName)) {
                        e.add(addItem);
                        isAdded = true;
                        break;
                    }
                } catch (ClassCastException e) {
                }
            }
        }

        // Because add appends, a new category made while reloadApplicationMenu runs sits between
        // the two separators, but one made by a later call lands after the Cancel item.
        if (!isAdded || itemComp.length == 0) {
            JMenu addCategory = new JMenu(app.category);
            // Listening on the category menu lets mouseEntered record it as mouseOnMenu, which is
            // what places the popup later.
            addCategory.addMouseListener(this);
            addCategory.addMouseMotionListener(this);

            addCategory.add(addItem);
            this.applicationSelectMenu.add(addCategory);
        }

    }


    //-- ApplicationMenuリロード
    public void reloadApplicationMenu() {

        // Clears everything, including the Cancel item and earlier categories, so each reload
        // rebuilds the layout: two fixed categories, a separator, the kernel's applications, a
        // separator, then Cancel.
        this.applicationSelectMenu.removeAll();


        //-- SystemMenu
        JMenu sysIntCategory = new JMenu("System-Interface");
        sysIntCategory.addMouseListener(this);
        sysIntCategory.addMouseMotionListener(this);
        this.applicationSelectMenu.add(sysIntCategory);

        JMenu sysCoCategory = new JMenu("System-Core");
        sysCoCategory.addMouseListener(this);
        this.applicationSelectMenu.add(sysCoCategory);

        this.applicationSelectMenu.addSeparator();


        //-- アプリケーション再登録
        for (int i = 0; i < this.kernel.getApplication().length; i++) {
            this.addApplicationMenuItem(this.kernel.getApplication()[i]);
        }

        this.applicationSelectMenu.addSeparator();
        this.applicationSelectMenu.add(this.applicationSelectCancelItem);

    }


    //======================================================================/
    //======================================================================/
    //====================         言語選択       ==========================/
    //======================================================================/
    //======================================================================/

    public void setJapanese() {
        // Also writes the choice to the kernel, which is the value componentInit reads. Category
        // submenus and application items keep their texts, since they are not touched here.
        this.kernel.setLanguage(PinsetOperatorKernel.LANGUAGE_JAPANESE);
        this.systemMenu.setText("シ" + "ステム");
        this.fileSelectMenu.setText("ファイル");
        this.applicationSelectMenu.setText("アプリケーション");
        this.systemSelectItem[0].setText("設定");
        this.fileSelectItem[0].setText("デスクトップ");
        this.fileSelectItem[1].setText("ホームディレクトリ");
        this.fileSelectItem[2].setText("カレントディレクトリ");
        this.applicationSelectCancelItem.setText("キャンセル");
        // Index length - 1 is the last slot in each array, the entries whose English text is
        // Cancel.
        this.fileSelectItem[this.fileSelectItem.length - 1].setText("キャンセル");
        this.systemSelectItem[this.systemSelectItem.length - 1].setText("キャンセル");
        this.backScreenModeItem.setText("画面背景として描画");

        this.applicationMenu.setJapanese();

    }

    public void setEnglish() {
        // Mirrors setJapanese item for item, so an entry left out of one setter keeps the other
        // language's text after a switch.
        this.kernel.setLanguage(PinsetOperatorKernel.LANGUAGE_ENGLISH);
        this.systemMenu.setText("SYSTEM");
        this.fileSelectMenu.setText("FILE");
        this.applicationSelectMenu.setText("APPLICATION");
        this.systemSelectItem[0].setText("Setting");
        this.fileSelectItem[0].setText("Desktop");
        this.fileSelectItem[1].setText("Home");
        this.fileSelectItem[2].setText("Current");
        this.backScreenModeItem.setText("Background-Mode");
        this.applicationSelectCancelItem.setText("Cancel");
        this.fileSelectItem[this.fileSelectItem.length - 1].setText("Cancel");
        this.systemSelectItem[this.systemSelectItem.length - 1].setText("Cancel");

        this.applicationMenu.setEnglish();

    }


    //======================================================================/
    //======================================================================/
    //===================         アクションイベント       =================/
    //======================================================================/
    //======================================================================/

    private JMenu mouseOnMenu;

    public void actionPerformed(ActionEvent evt) {

        //-- オブジェクト, ラベル同定
        JMenuItem invokedItem = (JMenuItem) evt.getSource();
        String invokedLabel = evt.getActionCommand();


        //== systemSelectMenu
        if (this.systemMenu.isMenuComponent(invokedItem)) {
            systemMenuPerformed(invokedItem);
        }

        //== applicationSelectMenu
        if (this.applicationSelectMenu.isMenuComponent(invokedItem)) {
            applicationSelectMenuPerformed(invokedItem);
        }

        //== fileSelectMenu
        if (this.fileSelectMenu.isMenuComponent(invokedItem)) {
            // The file menu is handled by its text rather than by item identity, so either
            // language's label chooses the same directory.
            fileSelectMenuPerformed(invokedLabel);
        }


        // A JMenu is a JMenuItem, so a submenu that fires keeps its place as mouseOnMenu; a plain
        // item fails the cast and the earlier value stays.
        try {
            this.mouseOnMenu = (JMenu) invokedItem;
        } catch (ClassCastException e) {
        }

    }


    //======================================================================/
    //======================================================================/
    //=================        SystemMenuアクションイベント       ============/
    //======================================================================/
    //======================================================================/

    public void systemMenuPerformed(Object invokedItem) {

        // Items are compared by identity, so the result does not depend on the current language of
        // their texts.
        if (invokedItem == this.systemSelectItem[0]) {
            //-- 設定アプリケーションを起動
            int targetGen = -1;

            // The lookup key is a File built only from this name and never opened; the kernel
            // returns the ID used to start the settings application.
            File lastSelectedFile = new File("a.SETTING");
            targetGen = this.kernel.getPreferredApplicationID(lastSelectedFile);

            this.kernel.generate(targetGen);
        }

        if (invokedItem == this.systemSelectItem[1]) {
            //-- 日本語表示
            this.setJapanese();
        }

        if (invokedItem == this.systemSelectItem[2]) {
            //-- 英語表示
            this.setEnglish();
        }

    }


    //======================================================================/
    //======================================================================/
    //=================        FileMenuアクションイベント       ==============/
    //======================================================================/
    //======================================================================/

    //-- ファイルセレクションイベント
    public void fileSelectMenuPerformed(String invokedLabel) {

        // The kernel's current directory is the default, and a label that matches no case below
        // keeps it.
        String dirString = this.kernel.getCurrentDirectory().getPath();
        int targetGen = -1;

        if (invokedLabel.equals("Home") || invokedLabel.equals("ホームディレクトリ")) {
            dirString = System.getProperty("user.home");
        }
        if (invokedLabel.equals("Current") || invokedLabel.equals("カレントディレクトリ")) {
            dirString = System.getProperty("user.dir");
        }
        if (invokedLabel.equals("Desktop") || invokedLabel.equals("デスクトップ")) {
            // Names are tried in order, Desktop, DESKTOP, desktop, then the Japanese name, and the
            // first that exists wins; if none exists, the current directory stays.
            File desktop = new File(System.getProperty("user.home"), "Desktop");

            if (!desktop.exists()) {
                desktop = new File(System.getProperty("user.home"), "DESKTOP");
            }
            if (!desktop.exists()) {
                desktop = new File(System.getProperty("user.home"), "desktop");
            }
            if (!desktop.exists()) {
                desktop = new File(System.getProperty("user.home"), "デスクトップ");
            }
            if (desktop.exists()) {
                dirString = desktop.getPath();
            }

        }

        File selectedFile;


        //-- ディレクトリ開くアプリを起動
        File lastSelectedFile = new File("a.DIRECTORY");
        targetGen = this.kernel.getPreferredApplicationID(lastSelectedFile);

        selectedFile = new File(dirString);
        this.kernel.generate(selectedFile, targetGen);

    }


    //======================================================================/
    //======================================================================/
    //===================        AppMenuアクションイベント       ===============/
    //======================================================================/
    //======================================================================/

    public void applicationSelectMenuPerformed(Object invokedItem) {
        int targetGen = -1;
        JMenuItem item = (JMenuItem) invokedItem;
        String commandName = item.getText();

        //-- 呼び生成アプリ, システムを同定
        for (int i = 0; i < this.kernel.getApplication().length; i++) {
            if (commandName.equals(this.kernel.getApplication()[i].name)) {
                targetGen = i;
            }
        }

        if (0 <= targetGen) {
            //-- processChoiceメニュー生成表示
            this.applicationMenu.setApplication(this.kernel.getApplication()[targetGen]);


            //-- 位置計算
            Rectangle ma = ((JComponent) invokedItem).getBounds();
            Rectangle sb = this.applicationSelectMenu.getBounds();
            // mouseOnMenu must already hold the category menu; it is set when the mouse enters
            // that menu.
            Rectangle pi_owner = this.mouseOnMenu.getBounds();


            this.applicationMenu.show(this, (pi_owner.width) + sb.x + ma.x, (pi_owner.y) + sb.y + ma.y + 30);

        }
    }


    //======================================================================/
    //======================================================================/
    //===================         ブラウザービリティ       ===================/
    //======================================================================/
    //======================================================================/

    public void addBrowserListener(PinsetOperatorBrowsable browser) {
        // Only one browsable is held; a second call replaces the first.
        this.browsable = browser;
    }


    //======================================================================/
    //======================================================================/
    //===================        マウスリスナー実装        ====================/
    //======================================================================/
    //======================================================================/

    public void mouseEntered(MouseEvent evt) {
        Object src = evt.getSource();

        // The off icon returns in mouseExited, so each label shows its on image only while the
        // pointer is over it.
        if (src == this.returnLabel) {
            this.returnLabel.setIcon(this.returnIconOn);
        }

        if (src == this.goLabel) {
            this.goLabel.setIcon(this.goIconOn);
        }

        if (src == this.upLabel) {
            this.upLabel.setIcon(this.upIconOn);
        }


        //-- MouseKeeping
        try {
            this.mouseOnMenu = (JMenu) src;
        } catch (ClassCastException e) {
            ;
        }

    }


    public void mouseExited(MouseEvent evt) {
        Object src = evt.getSource();

        if (src == this.returnLabel) {
            this.returnLabel.setIcon(this.returnIconOff);
        }

        if (src == this.goLabel) {
            this.goLabel.setIcon(this.goIconOff);
        }

        if (src == this.upLabel) {
            this.upLabel.setIcon(this.upIconOff);
        }
    }

    public void mousePressed(MouseEvent evt) {
    }

    public void mouseClicked(MouseEvent evt) {
    }

    public void mouseReleased(MouseEvent evt) {
        // Navigation happens on release, not on click, and only after addBrowserListener has
        // supplied a target.
        if (this.browsable != null) {
            Object src = evt.getSource();

            if (src == this.returnLabel) {
                this.browsable.currentDirectoryChangedPrevious();
            }

            if (src == this.goLabel) {
                this.browsable.currentDirectoryChangedNext();
            }

            if (src == this.upLabel) {
                this.browsable.currentDirectoryChangedUpper();
            }
        }
    }

    public void mouseDragged(MouseEvent evt) {
    }

    public void mouseMoved(MouseEvent evt) {
    }


}
