package fenrolio.system;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * Window listing the reserved (selected) files: Ctrl+A, Ctrl+click and an area selection put them
 * here. reserve shows the window; the kernel formats and hides it when the selection is used or
 * cancelled.
 */
public class PinsetOperatorFileReserveWindow extends JFrame {

	public PinsetOperatorBrowsable browsable;

	public File[] reservedFiles = new File[0];
	public JList reservedList = new JList();

	public PinsetOperatorFileReserveWindow(PinsetOperatorKernel kernel) {
		super("Reserved Files");
		setBounds(0, 0, 400, 200);
		// The kernel frame keeps the keyboard, so Ctrl+C still reaches it after Ctrl+A.
		setFocusableWindowState(false);
		getContentPane().add(new JScrollPane(reservedList));
	}

	public void addBrowserListener(PinsetOperatorBrowsable browser) {
		this.browsable = browser;
	}

	public void format() {
		// Only the list is emptied; showing or hiding the window is left to the caller.
		reservedFiles = new File[0];
		reservedList.setListData(reservedFiles);
	}

	public void reserve(File file) {
		reserve(new File[] { file });
	}

	/**
	 * Appends the files after those already reserved and shows the window.
	 */
	public void reserve(File[] files) {
		// A new array of the combined length. Duplicates are kept, so a file reserved twice is
		// listed twice.
		File[] tmpFiles = new File[reservedFiles.length + files.length];
		for (int a = 0; a < reservedFiles.length; a++) {
			tmpFiles[a] = reservedFiles[a];
		}
		for (int a = 0; a < files.length; a++) {
			tmpFiles[reservedFiles.length + a] = files[a];
		}
		reservedFiles = tmpFiles;
		reservedList.setListData(reservedFiles);
		// Shown even when files is empty.
		setVisible(true);
	}
}
