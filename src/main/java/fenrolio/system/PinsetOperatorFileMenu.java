/*
 * Popup menu of file operations for a browser component. The caller picks the layout: setFile for
 * a file, setLink for a desktop link (which adds a remove-from-desktop item), or setBlank for
 * empty space. Each of these also relabels the items by kernel.language. A browser must be
 * registered with addBrowserListener before any click, since actionPerformed reads its current
 * directory and notifies it after each operation. Copy records the target in the kernel; paste,
 * rename, remove and the create items act on the file system directly or through daemon
 * applications the kernel resolves.
 */
package fenrolio.system;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

public class PinsetOperatorFileMenu extends JPopupMenu implements ActionListener {
	public int x,y;
	
	/**
	 * Set by setFile and setLink. setBlank leaves the old value, but that layout holds no item
	 * that uses it.
	 */
	public File targetFile;
	public PinsetFileLink targetLink;
	public PinsetOperatorKernel kernel;
	public PinsetOperatorBrowsable browsable;
	
	private boolean japanese = false;
	
	// file menu objects
	public JMenuItem copyItem;
	public JMenuItem pasteItem;
	public JMenuItem renameItem;
	public JMenuItem removeItem;
	public JMenuItem removeFromDesktopItem;
	public JMenuItem makeDirectoryItem;
	public JMenuItem makeFileItem;
	public JMenuItem cancelItem;
	
	public boolean isLinkTargetting =false;
	
	
	/**
	 * Holds one browser only; a later call replaces it.
	 */
	public void addBrowserListener(PinsetOperatorBrowsable browser){
		this.browsable=browser;
	}
	
	
	public void setEnglish(){
		copyItem.setText("Copy");
		pasteItem.setText("Paste");
		renameItem.setText("Rename");
		removeItem.setText("Remove from the Computer");
		removeFromDesktopItem.setText("Remove from the Desktop");
		makeFileItem.setText("Make a file");
		makeDirectoryItem.setText("Make a directory");
		cancelItem.setText("Cancel");
	}
	
	
	public void setJapanese(){
		copyItem.setText("\u30b3\u30d4\u30fc");
		pasteItem.setText("\u30da\u30fc\u30b9\u30c8");
		renameItem.setText("\u540d\u524d\u306e\u5909\u66f4");
		removeItem.setText("\u30b3\u30f3\u30d4\u30e5\u30fc\u30bf\u30fc\u304b\u3089\u524a\u9664");
		removeFromDesktopItem.setText("\u30c7\u30b9\u30af\u30c8\u30c3\u30d7\u304b\u3089\u524a\u9664");
		makeFileItem.setText("\u30d5\u30a1\u30a4\u30eb\u306e\u4f5c\u6210");
		makeDirectoryItem.setText("\u30c7\u30a3\u30ec\u30af\u30c8\u30ea\u306e\u4f5c\u6210");
		cancelItem.setText("\u30ad\u30e3\u30f3\u30bb\u30eb");
	}
	
	
	public PinsetOperatorFileMenu(PinsetOperatorKernel kernel){
		this.kernel=kernel;
		componentInit();
	}

	public void componentInit(){
		// File Menu Settings
		copyItem = new JMenuItem("Copy");
		pasteItem = new JMenuItem("Paste");
		renameItem = new JMenuItem("Rename");
		removeItem = new JMenuItem("Remove from the Computer");
		removeFromDesktopItem = new JMenuItem("Remove from the Desktop");
		makeFileItem = new JMenuItem("Make a file");
		makeDirectoryItem = new JMenuItem("Make a directory");
		cancelItem = new JMenuItem("Cancel");
		
		copyItem.addActionListener(this);
		pasteItem.addActionListener(this);
		renameItem.addActionListener(this);
		removeItem.addActionListener(this);
		removeFromDesktopItem.addActionListener(this);
		makeFileItem.addActionListener(this);
		makeDirectoryItem.addActionListener(this);
		
		add(copyItem);
		add(pasteItem);
		add(renameItem);
		add(removeItem);
		add(removeFromDesktopItem);
		add(makeFileItem);
		add(makeDirectoryItem);
		addSeparator();
		add(cancelItem);
	
	}
	
	/**
	 * Set the target file of the menu.
	 */
	public void setFile(File f){
		// The same item objects serve all three layouts, and a Swing component has only one
		// parent. So the menu is emptied and rebuilt in order each time.
		removeAll();
		add(copyItem);
		add(pasteItem);
		add(renameItem);
		add(removeItem);
		add(makeFileItem);
		add(makeDirectoryItem);
		addSeparator();
		add(cancelItem);
		
		this.targetFile = f;
	
		
		if(kernel.language==PinsetOperatorKernel.LANGUAGE_ENGLISH){
			setEnglish();
		}
		if(kernel.language==PinsetOperatorKernel.LANGUAGE_JAPANESE){
			setJapanese();
		}
	}
	
	/**
	 * Set the link target of the menu.
	 */
	public void setLink(File f){
		removeAll();
		// link menu settings.
		add(copyItem);
		add(pasteItem);
		add(renameItem);
		add(removeItem);
		add(removeFromDesktopItem);
		add(makeFileItem);
		add(makeDirectoryItem);
		addSeparator();
		add(cancelItem);
		
		this.targetFile = f;
	
		
		if(kernel.language==PinsetOperatorKernel.LANGUAGE_ENGLISH){
			setEnglish();
		}
		if(kernel.language==PinsetOperatorKernel.LANGUAGE_JAPANESE){
			setJapanese();
		}
	}
	
	
	
	/**
	 * Set the blank menu.
	 */
	public void setBlank(){
		// With no target, only paste and the two create items are offered.
		removeAll();
		add(pasteItem);
		add(makeFileItem);
		add(makeDirectoryItem);
		addSeparator();
		add(cancelItem);
		
		if(kernel.language==PinsetOperatorKernel.LANGUAGE_ENGLISH){
			setEnglish();
		}
		if(kernel.language==PinsetOperatorKernel.LANGUAGE_JAPANESE){
			setJapanese();
		}
	}
	
	
	
	public void actionPerformed(ActionEvent e){
		// Dispatch compares the source with the item fields, not the action command, so labels in
		// either language work.
		JMenuItem source = (JMenuItem)e.getSource();
		String name = e.getActionCommand();
		
		// Child paths are built by joining strings with this separator.
		String separator = System.getProperty("file.separator");
		
		
		// FILE MENU

		File target=targetFile;
		
		if(source==copyItem){
			// The kernel's copy list is replaced by this one file; paste reads it back later.
			kernel.setCopyTargetFiles(new File[]{target});
			browsable.fileCopied(target);
		}else if(source==pasteItem){
			// Each copied file gets a destination of the same name in the browser's current
			// directory. That destination is then passed through kernel.getPreferedNamedFile,
			// whose result is the path used.
			File[] paste=new File[kernel.getCopyTargetFiles().length];
			
			for(int a=0;a<paste.length;a++){
				paste[a]=new File(browsable.getCurrentDirectory().getPath()+separator+kernel.getCopyTargetFiles()[a].getName());
				paste[a]=kernel.getPreferedNamedFile(paste[a]);
			}

			// Copying is handed to daemon applications only when both are registered (id -1 means
			// none); otherwise the kernel copies each file directly on this thread.
			int pid=kernel.getPreferredApplicationID(new File("a.SYSTEM_DAEMON_PROCESSRESERVE"));
			int copy = kernel.getPreferredApplicationID(new File("a.SYSTEM_DAEMON_COPYPROCESS"));
			
			if(copy<0 || pid<0){
				for(int a=0;a<paste.length;a++){
					kernel.copy(kernel.getCopyTargetFiles()[a],paste[a]);
				}
			}else{
				for(int a=0;a<paste.length;a++){
					// The request is sent to the process-reserve application: index 0 is the copy
					// daemon's id as text, then source path, then destination path. For example,
					// id 4 copying /a/x.txt into /b gives {"4","/a/x.txt","/b/x.txt"}.
					String[] request = new String[3];
					request[0] = Integer.toString(copy);
					request[1] = kernel.getCopyTargetFiles()[a].getPath();
					request[2] = paste[a].getPath();
					kernel.generate_DIRECT(request, pid);
				}
			}
			// Only the first pasted file is reported; an empty copy list reports none.
			if(paste.length>0){
				browsable.filePasted(paste[0]);
			}
		}else if(source==renameItem){    
			// The new name is taken in the target's own folder.
			String newName=JOptionPane.showInputDialog(this,"\u540d\u524d\u3092\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044\u3002/ Please input the name.");
			// dialog cancelled
			if(newName==null){
				return;
			}
			File pastedFile=new File(target.getParent()+separator+newName);

			// On a name clash the file is left untouched. The browser is still told of a rename,
			// with the old File, in both branches.
			if(pastedFile.exists()){
				JOptionPane.showMessageDialog(this,"\u305d\u306e\u540d\u524d\u306f\u65e2\u306b\u5b58\u5728\u3057\u307e\u3059\u3002/ The file already exists.","\u305d\u306e\u540d\u524d\u306f\u65e2\u306b\u5b58\u5728\u3057\u307e\u3059\u3002/ The file already exists.",JOptionPane.INFORMATION_MESSAGE);
			}else{
				target.renameTo(pastedFile);
			}
			
			browsable.fileRenamed(target);
		}else if(source==removeItem){
			// A target the kernel reports as trash-reserved is offered for permanent deletion. Any
			// other target is offered a move to the trash location. showConfirmDialog returns 0
			// for the YES choice.
			if(kernel.isTrashReserved(target)){
				Object[] message={targetFile+""," ","\u3053\u306e\u30d5\u30a1\u30a4\u30eb\uff08\u53c8\u306f\u30c7\u30a3\u30ec\u30af\u30c8\u30ea\uff09\u3092\u30b3\u30f3\u30d4\u30e5\u30fc\u30bf\u304b\u3089\u524a\u9664\u3057\u307e\u3059\u3002","\u524a\u9664\u3059\u308b\u3068\u3001\u30b4\u30df\u7bb1\u306a\u3069\u304b\u3089\u3082\u5fa9\u5143\u3059\u308b\u4e8b\u306f\u3067\u304d\u307e\u305b\u3093\u3002","\u672c\u5f53\u306b\u524a\u9664\u3057\u307e\u3059\u304b?","You will be unable to restor this file ( or directory ) anyway, if you delete it.","Are you sure you want to delete this file ( or directory ) from your computer?"};
				
				if(JOptionPane.showConfirmDialog(null,message,"\uff01 CAUTION ",JOptionPane.YES_NO_OPTION)==0){
				
					int pid = kernel.getPreferredApplicationID(new File("a.SYSTEM_DAEMON_REMOVEPROCESS"));
					// A registered remove daemon does the deletion; otherwise the kernel deletes
					// directly.
					if(pid>=0){
						kernel.generate_DIRECT(targetFile,pid);
					}else{
					
						kernel.deleteFile(target);
					}
				}
				
			}else{
				Object[] message={targetFile+""," ","\u3053\u306e\u30d5\u30a1\u30a4\u30eb\uff08\u53c8\u306f\u30c7\u30a3\u30ec\u30af\u30c8\u30ea\uff09\u3092\u524a\u9664\u4fdd\u7ba1\u5834\u6240\u306b\u79fb\u52d5\u3057\u307e\u3059\u304b?","Do you want to move this file ( or directory ) to `TrashReserver' directory?"};
				
				if(JOptionPane.showConfirmDialog(null,message,"\uff01 CAUTION ",JOptionPane.YES_NO_OPTION)==0){
					kernel.trashFile(target);
					
				}
			}

			
			
			// The browser is notified whatever answer was given in the dialog.
			browsable.fileRemoved(target);
		}else if(source==removeFromDesktopItem){
			
			// Reached only from the setLink layout, the only one that adds this item.
			kernel.removeFileLink(target);
				
			browsable.linkRemoved(target);
		}else if(source==makeFileItem){
			String newName=JOptionPane.showInputDialog(this,"\u540d\u524d\u3092\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044\u3002/ Please input the name.");
			// dialog cancelled
			if(newName==null){
				return;
			}
			// The new file goes in the browser's current directory, not beside the target.
			File pastedFile=new File(browsable.getCurrentDirectory().getPath()+separator+newName);

			if(pastedFile.exists()){
				JOptionPane.showMessageDialog(this,"\u305d\u306e\u540d\u524d\u306f\u65e2\u306b\u5b58\u5728\u3057\u307e\u3059\u3002/ The file already exists.","\u305d\u306e\u540d\u524d\u306f\u65e2\u306b\u5b58\u5728\u3057\u307e\u3059\u3002/ The file already exists.",JOptionPane.INFORMATION_MESSAGE);
			}else{
				try{
					// fileMade runs after createNewFile unless it throws IOException.
					pastedFile.createNewFile();
					browsable.fileMade(pastedFile);
				}catch(IOException ie){
					
				}
			}
		}else if(source==makeDirectoryItem){
			String newName=JOptionPane.showInputDialog(this,"\u540d\u524d\u3092\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044\u3002/ Please input the name.");
			// dialog cancelled
			if(newName==null){
				return;
			}
			File pastedFile=new File(browsable.getCurrentDirectory().getPath()+separator+newName);

			if(pastedFile.exists()){
				JOptionPane.showMessageDialog(this,"\u305d\u306e\u540d\u524d\u306f\u65e2\u306b\u5b58\u5728\u3057\u307e\u3059\u3002/ The directory already exists.","\u305d\u306e\u540d\u524d\u306f\u65e2\u306b\u5b58\u5728\u3057\u307e\u3059\u3002/ The directory already exists.",JOptionPane.INFORMATION_MESSAGE);
			}else{
				// directoryMade runs after mkdir whatever mkdir returns.
				pastedFile.mkdir();
				browsable.directoryMade(pastedFile);
			}
		}
		
		
	}
	
	

}
