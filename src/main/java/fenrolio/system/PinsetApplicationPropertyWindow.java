/*
 * Editable property sheet for one PinsetApplication. The constructor lays out the form and shows
 * it at once. setApplication then copies the application's name, core path, info, image paths,
 * extensions and arguments into labels and text fields. The buttons act through actionPerformed:
 * the two file-picker buttons fill an image field, and SAVE writes the fields back into the
 * application. setApplication must come before SAVE, because SAVE writes through application,
 * which starts out null.
 */
package fenrolio.system;

import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class PinsetApplicationPropertyWindow extends JFrame implements ActionListener {
    public PinsetApplication application = null;
    
    /**
     * Editable fields; only these four are written back on SAVE, while the three labels below are
     * display-only.
     */
    TextField applicationImageInputArea = new TextField("");
    TextField fileImageInputArea = new TextField("");
    TextField extentionInputArea = new TextField("");
    TextField argsInputArea = new TextField("");
    
    JLabel nameLabel = new JLabel("");
    JLabel coreLabel = new JLabel("");
    JLabel informationLabel = new JLabel("");
    
    
    
    /**
     * Fills the form from app and keeps it for SAVE. Extensions are joined with a trailing slash,
     * so {"txt","md"} becomes "txt/md/", and arguments with a trailing space, so {"a","b"} becomes
     * "a b ". The split calls on SAVE drop those trailing empty pieces and give the same arrays
     * back.
     */
    public void setApplication(PinsetApplication app){
    	this.setTitle("Property / "+app.name);
        application = app;
        
        nameLabel.setText("     "+application.name);
        coreLabel.setText("     "+application.corePath_absolute);

       	informationLabel.setText("     " + application.info);
        
        // The image fields show the canonical paths, which SAVE writes back into the _absolute
        // fields only.
        applicationImageInputArea.setText(application.applicationImagePath_absolute);
        fileImageInputArea.setText(application.fileImagePath_absolute);
        
        String extentionBuffer = "";
        for(int i=0;i<application.extention.length;i++){
        	extentionBuffer += (application.extention[i]+"/");
        }
        extentionInputArea.setText(extentionBuffer);
        
        String argsBuffer = "";
        for(int i=0;i<application.args.length;i++){
        	argsBuffer += (application.args[i] + " ");
        }
        argsInputArea.setText(argsBuffer);
        
        
	        
    
    }

    
    /**
     * Builds a fixed-size 350x470 window and makes it visible immediately, so it appears empty
     * until setApplication is called.
     */
    public PinsetApplicationPropertyWindow(){
        
        this.setTitle("Property " );
        
        this.setResizable(false);
        this.setBounds(0,0,350,470);
        this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // 17 rows with the column count derived; exactly 17 components are added below, one per
        // row, with empty labels acting as spacers.
        this.setLayout(new GridLayout(17,0));
        
        Font baseFont = new Font("Dialog",Font.PLAIN,12);
        Font strongFont = new Font("Dialog",Font.BOLD,12); 

        
        JLabel label1 = new JLabel("  Name:  ");
        label1.setFont(new Font("Dialog",Font.BOLD,17));
        label1.setVisible(true);
        this.getContentPane().add(label1);
        
        
        nameLabel.setFont(new Font("Dialog",Font.PLAIN,14));
        nameLabel.setVisible(true);
        this.getContentPane().add(nameLabel);
        
        JLabel label_adjust4 = new JLabel("");
        label_adjust4.setVisible(true);
        label_adjust4.setFont(baseFont);
        this.getContentPane().add(label_adjust4);
        
        
        JLabel label2 = new JLabel("  Information:  ");
        label2.setVisible(true);
        label2.setFont(strongFont);
        this.getContentPane().add(label2);
        
        
        informationLabel.setVisible(true);
        informationLabel.setFont(baseFont);
        this.getContentPane().add(informationLabel);

        
        
        JLabel label3 = new JLabel("  Core:  ");
        label3.setVisible(true);
        label3.setFont(strongFont);
        this.getContentPane().add(label3);
        
        coreLabel.setVisible(true);
        coreLabel.setFont(baseFont);
        this.getContentPane().add(coreLabel);
        
        JLabel label_adjust = new JLabel("");
        label_adjust.setVisible(true);
        label_adjust.setFont(baseFont);
        this.getContentPane().add(label_adjust);
        

        
        JPanel panel1 = new JPanel();
        // Three columns per row: a caption, a text field, and then a button or an empty
        // placeholder label, so the field keeps the same width.
        panel1.setLayout(new GridLayout(0,3));

        JLabel label6 = new JLabel("  Image:");
        label6.setFont(baseFont);
        label6.setVisible(true);
        panel1.add(label6);
        
        
        applicationImageInputArea.setVisible(true);
        panel1.add(applicationImageInputArea);
        
        // The text "SET" doubles as the action command that actionPerformed matches to fill the
        // application image field.
        JButton button1 = new JButton("SET");
		button1.addActionListener(this);
		panel1.add(button1);
        
        this.getContentPane().add(panel1);
        
        
        
        JLabel label_adjust5 = new JLabel("");
        label_adjust5.setVisible(true);
        label_adjust5.setFont(baseFont);
        this.getContentPane().add(label_adjust5);
        
        

        JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayout(0,3));

        JLabel label7 = new JLabel("  File Image:");
        label7.setFont(baseFont);
        label7.setVisible(true);
        panel2.add(label7);
        
        
        fileImageInputArea.setVisible(true);
        panel2.add(fileImageInputArea);
        
        // The padding spaces in " SET " are what tell this button apart from the first one in
        // actionPerformed; without them, both buttons would fill the application image field.
        JButton button2 = new JButton(" SET ");
		button2.addActionListener(this);
		panel2.add(button2);
        
        this.getContentPane().add(panel2);

        
        
        JLabel label_adjust2 = new JLabel("");
        label_adjust2.setVisible(true);
        label_adjust2.setFont(baseFont);
        this.getContentPane().add(label_adjust2);


        JPanel panel3 = new JPanel();
        panel3.setLayout(new GridLayout(0,3));

        JLabel label4 = new JLabel("  Extentions:");
        label4.setFont(baseFont);
        label4.setVisible(true);
        panel3.add(label4);
        
        
        extentionInputArea.setVisible(true);
        panel3.add(extentionInputArea);
        
        panel3.add(new JLabel(""));
        
        this.getContentPane().add(panel3);
        
        JLabel label_adjust3 = new JLabel("");
        label_adjust3.setVisible(true);
        label_adjust3.setFont(baseFont);
        this.getContentPane().add(label_adjust3);
        
        
       
 
	    JPanel panel4 = new JPanel();
        panel4.setLayout(new GridLayout(0,3));

        JLabel label5 = new JLabel("  Arguments:");
        label5.setFont(baseFont);
        label5.setVisible(true);
        panel4.add(label5);
        
        
        argsInputArea.setVisible(true);
        panel4.add(argsInputArea);
        
        panel4.add(new JLabel(""));
        
        this.getContentPane().add(panel4);
        
        
        
        JLabel label_adjust6 = new JLabel("");
        label_adjust6.setVisible(true);
        label_adjust6.setFont(baseFont);
        this.getContentPane().add(label_adjust6);
        
        
        
       
        
        
        JButton button_ = new JButton("SAVE");
		button_.addActionListener(this);
		this.getContentPane().add(button_);
        
        this.setVisible(true);

    }


	/**
	 * Dispatches on the button text. The SET branches store the chosen file's path as the dialog
	 * gives it, without canonicalising it, and leave the field unchanged on cancel.
	 */
	public void actionPerformed(ActionEvent ae){
		if (ae.getActionCommand().equals("SET")) {
			File getFileBuffer = getFileFromDialog();
			if (getFileBuffer != null) {
				applicationImageInputArea.setText(getFileBuffer.getPath());
			}
		} else if (ae.getActionCommand().equals(" SET ")) {
			File getFileBuffer = getFileFromDialog();
			if (getFileBuffer != null) {
				fileImageInputArea.setText(getFileBuffer.getPath());
			}
		} else if (ae.getActionCommand().equals("SAVE")) {
			// Writes the text as is into the absolute path fields; the relative fields and the
			// loaded Image objects are not updated here.
			application.applicationImagePath_absolute = applicationImageInputArea.getText();
			application.fileImagePath_absolute = fileImageInputArea.getText();
			
			application.extention = extentionInputArea.getText().split("/");
			// Splitting on a single space keeps interior empty strings, so "a  b" with two spaces
			// yields {"a","","b"}.
			application.args =argsInputArea.getText().split(" ");
			
			JOptionPane.showMessageDialog(this,"Saved.","Application Property Window",JOptionPane.INFORMATION_MESSAGE);

		
		
		}
								
	}
	


	/**
	 * Same open-dialog steps as PinsetApplication.getFileFromDialog: returns directory plus file
	 * name, or null when the dialog gives no complete choice.
	 */
	public File getFileFromDialog(){
		Frame frame = null;

		frame = new Frame();

	    FileDialog fileDialog;

	    try {
	        fileDialog = new FileDialog((Frame) null);
	    } catch (IllegalArgumentException e){
	        frame = new Frame();
		    fileDialog = new FileDialog(frame);
		    frame.dispose();
		    frame = null;
	    }
		fileDialog.setMode(FileDialog.LOAD);
		fileDialog.setTitle(
			"ファイルを選択してください。 Choose the file to open.");
		fileDialog.setVisible(true);

	 	//  Get result of selected file
		String fileName = fileDialog.getDirectory();
		String fName = fileDialog.getFile();

		if((fileName != null) && (0 != fileName.length()) &&
			(fName != null) && (0 != fName.length()) &&
			(new File(fileName + fName) != null)){
			File getFile = new File(fileName + fName);
			return getFile;
		} else {
			return null;
		}
	}



	

}
