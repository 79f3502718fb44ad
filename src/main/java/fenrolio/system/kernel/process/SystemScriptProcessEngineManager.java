/*
 * Builds and immediately shows a small Swing window. The top shows the script engine's ID, name
 * and architecture from ScriptProcessor constants. Below them are two blue bars holding the
 * current drive rate and the JVM heap usage. setDriveLabel formats a rate, and every update also
 * refreshes the memory text. The static formatters scale by decimal thousands and keep one
 * truncated decimal. Closing the window or calling dispose releases the frame and nulls the
 * component fields, so show, setDriveLabel and setMemoryLabel must not be called after that.
 */
package fenrolio.system.kernel.process;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import fenrolio.process.ScriptProcessor;

public class SystemScriptProcessEngineManager implements WindowListener{


	// 変数

	public javax.swing.JFrame frame;

	public JPanel infoPanelR;
	public JPanel infoPanelL;
	public JPanel drivePanel;

	public JLabel driveLabel;
	public JLabel memoryLabel;

	
	/**
	 * The -1 sentinel lets the first call with 0 still update the label.
	 */
	private long lastDrive = -1L;




	// コンストラクタ


	public SystemScriptProcessEngineManager(){
		componentInit();
	}


	public void dispose(){
		disposeResource();
	}
	public void disposeResource(){
		if( frame != null ){
			frame.setVisible(false);
			frame.dispose();;
		}
		frame	= null;
		infoPanelR = null;
		infoPanelL = null;
		drivePanel = null;
		driveLabel = null;
		memoryLabel = null;
	}

	public javax.swing.JFrame getFrame(){
		return frame;
	}



	// コンポーネント


	public void componentInit(){

		frame = new javax.swing.JFrame();
		// DISPOSE_ON_CLOSE lets Swing dispose the frame, and windowClosing also runs
		// disposeResource to drop the component references.
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.addWindowListener(this);
		frame.setBounds(10, 10, 400, 210);
		// With a null layout, each panel appears only where its own setBounds places it.
		frame.getContentPane().setLayout(null);
		frame.setTitle("Engine Manager");

		Font idFont = new Font("Dialog", Font.BOLD, 14);


		infoPanelL = new JPanel();
		// The three title labels line up row by row with the three value labels in infoPanelR.
		infoPanelL.setLayout(new GridLayout(3, 1));
		infoPanelL.setBounds(10, 10, 110, 70);


		JLabel idLabelTitle = new JLabel("ENGINE ID :");
		idLabelTitle.setFont(idFont);
		infoPanelL.add(idLabelTitle);
		idLabelTitle.setVisible(true);

		JLabel nameLabelTitle = new JLabel("ENGINE NAME :");
		infoPanelL.add(nameLabelTitle);
		nameLabelTitle.setVisible(true);

		JLabel architectureLabelTitle = new JLabel("ARCHITECTURE :");
		infoPanelL.add(architectureLabelTitle);
		architectureLabelTitle.setVisible(true);




		infoPanelR = new JPanel();
		infoPanelR.setLayout(new GridLayout(3, 1));
		infoPanelR.setBounds(120, 10, 280, 70);


		JLabel idLabel = new JLabel("EXAMPLESOFT  " + ScriptProcessor.MODEL_ID);
		idLabel.setForeground(Color.blue);
		idLabel.setFont(idFont);
		infoPanelR.add(idLabel);
		idLabel.setVisible(true);

		JLabel nameLabel = new JLabel(ScriptProcessor.MODEL_NAME);
		infoPanelR.add(nameLabel);
		nameLabel.setVisible(true);

		JLabel architectureLabel = new JLabel(ScriptProcessor.ARCHITECTURE_NAME);
		infoPanelR.add(architectureLabel);
		architectureLabel.setVisible(true);



		infoPanelR.setVisible(true);
		infoPanelL.setVisible(true);
		frame.getContentPane().add(infoPanelL);
		frame.getContentPane().add(infoPanelR);



		drivePanel = new JPanel();
		// The 2x2 grid fills row by row: the drive title, the drive bar, the RAM title, then the
		// RAM bar.
		drivePanel.setLayout(new GridLayout(2, 2));
		drivePanel.setBounds(10, 100, 360, 50);


		JLabel driveLabelTitle = new JLabel("DRIVE :");
		driveLabelTitle.setFont(idFont);
		drivePanel.add(driveLabelTitle);
		driveLabelTitle.setVisible(true);




		driveLabel = new JLabel(" -");
		driveLabel.setForeground(Color.white);
		driveLabel.setFont(idFont);
		JPanel driveBar = new JPanel();
		// The bar needs a null layout so that driveLabel keeps its setBounds position inside the
		// blue background.
		driveBar.setLayout(null);
		driveLabel.setBounds(5, 0, 240, 20);
		driveBar.setBackground(Color.blue);
		driveBar.add(driveLabel);
		drivePanel.add(driveBar);
		driveLabel.setVisible(true);
		driveBar.setVisible(true);






		JLabel memoryLabelTitle = new JLabel("RAM :");
		memoryLabelTitle.setFont(idFont);
		drivePanel.add(memoryLabelTitle);
		memoryLabelTitle.setVisible(true);

		// This text stays " -" until the first setDriveLabel call runs setMemoryLabel.
		memoryLabel = new JLabel(" -");




		memoryLabel.setForeground(Color.white);

		JPanel memoryBar = new JPanel();
		memoryBar.setLayout(null);
		memoryLabel.setBounds(5, 0, 240, 20);
		memoryBar.setBackground(Color.blue);
		memoryBar.add(memoryLabel);
		drivePanel.add(memoryBar);

		driveLabel.setVisible(true);
		memoryBar.setVisible(true);




		infoPanelL.setVisible(true);
		infoPanelR.setVisible(true);
		frame.getContentPane().add(drivePanel);

		frame.setVisible(true);






	}

	public void show(){
		frame.setVisible(true);
	}

	/**
	 * Integer division truncates before scaling. For example, 2,399,999 becomes 2,399,999/100,000
	 * = 23, then 23*0.1 gives "2.3 MHz", and 1500 gives "1.5 KHz". Exactly 1000 is not greater
	 * than 1000, so it prints "1000 Hz".
	 */
	public static String getDriveSpeedString(long drive){
		String driveStr = "";
		if( drive > (1000 * 1000) ){
			driveStr =  "" + (float)(( (int)(drive / (1000 * 100)) ) * 0.1) + " MHz";
		}else if( drive > (1000) ){
			driveStr = "" + (float)(( (int)(drive / (100)) ) * 0.1) + " KHz";
		}else {
			driveStr = "" + drive + " Hz";
		}
		return driveStr;
	}


	public void setDriveLabel(long drive){
		// Only a repeated zero is skipped; repeated nonzero values still redraw both labels.
		if( (drive == lastDrive) && (drive == 0L) ){
			return;
		}

		driveLabel.setText(getDriveSpeedString(drive));
		setMemoryLabel();
		driveLabel.repaint();
		drivePanel.repaint();
		lastDrive = drive;
	}


	public static String getMemoryUsedString(){
	    // Used heap is the currently allocated heap minus its free part, not a share of maxMemory.
	    long occupied = (long)(Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());
	    String occupiedStr = "";
	    // For example, 1,536,000,000 bytes gives 1,536,000,000/100,000,000 = 15, shown as "1.5
	    // GB".
	    if( occupied > (1000 * 1000 * 1000) ){
	    	occupiedStr =  "" + (float)(( (int)(occupied / (1000 * 1000 * 100)) ) * 0.1) + " GB";
	    }else if( occupied > (1000 * 1000) ){
	    	occupiedStr =  "" + (float)(( (int)(occupied / (1000 * 100)) ) * 0.1) + " MB";
	    }else if( occupied > (1000) ){
	    	occupiedStr = "" + (float)(( (int)(occupied / (100)) ) * 0.1) + " KB";
	    }else {
	    	occupiedStr = "" + occupied + " B";
	    }

	    return occupiedStr;

	}



	public static String getMemoryTotalString(){
	    // maxMemory is the heap ceiling the JVM may grow to, so it is usually larger than
	    // totalMemory.
	    long max = (long)(Runtime.getRuntime().maxMemory());
	    String maxStr = "";
	    if( max > (1000 * 1000 * 1000) ){
	    	maxStr =  "" + (float)(( (int)(max / (1000 * 1000 * 100)) ) * 0.1) + " GB";
	    }else if( max > (1000 * 1000) ){
	    	maxStr =  "" + (float)(( (int)(max / (1000 * 100)) ) * 0.1) + " MB";
	    }else if( max > (1000) ){
	    	maxStr = "" + (float)(( (int)(max / (100)) ) * 0.1) + " KB";
	    }else {
	    	maxStr = "" + max + " B";
	    }

	    return maxStr;

	}



	public void setMemoryLabel(){
		// For example, 512,345,678 bytes used with a 4,294,967,296-byte maximum gives "512.3 MB  /
		// 4.2 GB".
		memoryLabel.setText(getMemoryUsedString() + "  /  " + getMemoryTotalString());
	}


	public void windowClosing(WindowEvent evt) { disposeResource(); }

	public void windowOpened(WindowEvent evt) {}
	public void windowClosed(WindowEvent evt) {}
	public void windowIconified(WindowEvent evt) {}
	public void windowDeiconified(WindowEvent evt) {}
	public void windowActivated(WindowEvent evt) {}
	public void windowDeactivated(WindowEvent evt) {}


}
