/*
 * Popup menu of actions on one registered application. The caller sets the application with
 * setApplication before showing the menu, and that call also relabels the items in the kernel's
 * language. A click reaches actionPerformed. It finds the application's index in the kernel's
 * application array by object identity and passes that index to kernel calls. Those calls launch
 * the application, open a chosen file with it, add it to or remove it from the desktop pallet or
 * the system, or fill a property window.
 */
package fenrolio.system;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class PinsetOperatorApplicationMenu extends JPopupMenu implements ActionListener {
	public int x,y;
	
	public PinsetApplication application;
	public PinsetOperatorKernel kernel;
	public PinsetOperatorBrowsable browsable;
	
	private boolean japanese = false;
	
	// application menu objects
	public JMenuItem launchItem;
	public JMenuItem openItem;
	public JMenuItem addToDesktopItem;
	public JMenuItem removeFromDesktopItem;
	public JMenuItem removeFromSystemItem;
	public JMenuItem settingItem;
    public JMenuItem propertyItem;
    public JMenuItem cancelItem;
	
    /**
     * Created on the first Property click and reused afterwards, so later clicks only point it at
     * another application.
     */
    public PinsetApplicationPropertyWindow applicationPropertyWindow;
	
	
	public void setEnglish(){
		launchItem.setText("Launch");
		openItem.setText("Open");
		addToDesktopItem.setText("Add to the Desktop");
		removeFromDesktopItem.setText("Remove from the Desktop");
		removeFromSystemItem.setText("Remove from the System");
		settingItem.setText("Setting");
		propertyItem.setText("Property");
		cancelItem.setText("Cancel");
	}
	
	
	public void setJapanese(){
		launchItem.setText("\u8d77\u52d5");
		openItem.setText("\u30d5\u30a1\u30a4\u30eb\u3092\u958b\u304f");
		addToDesktopItem.setText("\u30c7\u30b9\u30af\u30c8\u30c3\u30d7\u306b\u8ffd\u52a0");
		removeFromDesktopItem.setText("\u30c7\u30b9\u30af\u30c8\u30c3\u30d7\u304b\u3089\u524a\u9664");
		removeFromSystemItem.setText("\u30b7\u30b9\u30c6\u30e0\u304b\u3089\u524a\u9664");
		settingItem.setText("\u8a2d\u5b9a");
		propertyItem.setText("\u30d7\u30ed\u30d1\u30c6\u30a3");
		cancelItem.setText("\u30ad\u30e3\u30f3\u30bb\u30eb");
	}
	
	
	public PinsetOperatorApplicationMenu(PinsetOperatorKernel kernel){
		this.kernel=kernel;
		componentInit();
	}

	public void componentInit(){
		// Application Menu Settings
		launchItem = new JMenuItem("Launch");
		openItem = new JMenuItem("Open");
		addToDesktopItem = new JMenuItem("Add to the Desktop");
		removeFromDesktopItem = new JMenuItem("Remove from the Desktop");
		removeFromSystemItem = new JMenuItem("Remove from the System");
		settingItem = new JMenuItem("Setting");
		propertyItem = new JMenuItem("Property");
		cancelItem = new JMenuItem("Cancel");
		
		launchItem.addActionListener(this);
		openItem.addActionListener(this);
		addToDesktopItem.addActionListener(this);
		removeFromDesktopItem.addActionListener(this);
		removeFromSystemItem.addActionListener(this);
		settingItem.addActionListener(this);
		propertyItem.addActionListener(this);
		
		add(launchItem);
		add(openItem);
		add(addToDesktopItem);
		add(removeFromDesktopItem);
		add(removeFromSystemItem);
		add(settingItem);
		add(propertyItem);
		addSeparator();
		add(cancelItem);
	
	}
	
	/**
	 * Must run before the menu is used, because actionPerformed resolves the index from this
	 * field. Labels are reset on each call, so a change of kernel.language shows on the next use.
	 * A language matching neither constant keeps the current labels.
	 */
	public void setApplication(PinsetApplication application){
		this.application=application;
		
		if(kernel.language==PinsetOperatorKernel.LANGUAGE_ENGLISH){
			setEnglish();
		}
		if(kernel.language==PinsetOperatorKernel.LANGUAGE_JAPANESE){
			setJapanese();
		}
	}

	public void actionPerformed(ActionEvent e){
		JMenuItem source = (JMenuItem)e.getSource();
		String name = e.getActionCommand();
		// Stays -1 when no element of the kernel's array is the same object as application.
		int applicationID=-1;
		
		// The loop does not stop at a match, so if the same object sits at indexes 1 and 3,
		// applicationID ends as 3.
		for(int a=0;a<kernel.getApplication().length;a++){
			if(kernel.getApplication()[a]==this.application){
				applicationID=a;
			}
		}
		
		// The action command is the item's current text, so each branch accepts both the English
		// label and the matching label from setJapanese. Changing a label in either setter needs
		// the same change here.
		if(name.equals("Launch")||name.equals("\u8d77\u52d5")){
			kernel.generate(applicationID);
		}
		if(name.equals("Open")||name.equals("\u30d5\u30a1\u30a4\u30eb\u3092\u958b\u304f")){
			// The file picked in the kernel's dialog is handed over together with the application
			// index.
			File f=kernel.getFileFromDialog();
			kernel.generate(f,applicationID);
		}
		if(name.equals("Add to the Desktop")||name.equals("\u30c7\u30b9\u30af\u30c8\u30c3\u30d7\u306b\u8ffd\u52a0")){
			kernel.addPalletApplication(applicationID);
			// The pallet is reloaded and the 3D view repainted after each desktop change, so the
			// display shows it at once.
			kernel.reloadPallet();
			kernel.getDisplayPanel().repaint3DRequest();
		}
		if(name.equals("Remove from the Desktop")||name.equals("\u30c7\u30b9\u30af\u30c8\u30c3\u30d7\u304b\u3089\u524a\u9664")){
			kernel.removePalletApplication(applicationID);
			kernel.reloadPallet();
			kernel.getDisplayPanel().repaint3DRequest();
		}
		if(name.equals("Remove from the System")||name.equals("\u30b7\u30b9\u30c6\u30e0\u304b\u3089\u524a\u9664")){
			kernel.removeApplication(applicationID);
			kernel.reloadPallet();
			kernel.getDisplayPanel().repaint3DRequest();
		}
		if(name.equals("Setting")||name.equals("\u8a2d\u5b9a")){
			
		}
		if(name.equals("Property")||name.equals("\u30d7\u30ed\u30d1\u30c6\u30a3")){
			// A single window is kept and retargeted rather than opening a new one per click.
			if(applicationPropertyWindow==null){
				applicationPropertyWindow=new PinsetApplicationPropertyWindow();
			}
			applicationPropertyWindow.setApplication(kernel.getApplication()[applicationID]);
			
			applicationPropertyWindow.setVisible(true);
		}
		
	
	}
	
	

}
