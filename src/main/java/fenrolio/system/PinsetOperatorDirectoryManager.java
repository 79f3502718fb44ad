/*
 * Tracks a browser's current directory, its sorted listing, and back and forward history held in
 * two fixed-size stacks. A directory named "DRIVE SELECT" is a pseudo-location whose listing is
 * the file-system roots. Each navigation method pushes the directory it leaves onto the back
 * stack, or onto the forward stack in goPrevious, before switching. It then relists and sorts
 * through FileSortManager. setCurrentDirectory or goDriveSelecter must run before listing, since
 * currentDirectory starts as null.
 */
package fenrolio.system;

import java.io.File;

public class PinsetOperatorDirectoryManager{
	
	public PinsetOperatorKernel kernel;
	
	private FileSortManager sorter;
	
	private File currentDirectory;

	
	/**
	 * Cached listing, replaced on every navigation and by listFiles.
	 */
	private File[] currentList;

	/**
	 * History stacks with the newest entry at index 0. init fills every slot with File("."), so an
	 * unused slot holds a File rather than null.
	 */
	private File[] previousDirectory;
	private File[] nextDirectory;
	
	private int previousCapacity=50;
	private int nextCapacity=50;

	/**
	 * Number of pushes not yet popped. goNext and goPrevious act only when it is positive. Past
	 * capacity the count keeps rising while the oldest entry falls off the end.
	 */
	private int previousReserving_N=0;
	private int nextReserving_N=0;
	
	
	public PinsetOperatorDirectoryManager(PinsetOperatorKernel kernel){
		this.kernel = kernel;
		init();
	}
	
	public PinsetOperatorDirectoryManager(){
		
		init();
	}
	
	public void init(){
		sorter = new FileSortManager();
		
		previousDirectory = new File[previousCapacity];
		nextDirectory = new File[nextCapacity];
		
		for(int a=0;a<previousCapacity;a++){
			previousDirectory[a] = new File(".");
		}
		for(int a=0;a<nextCapacity;a++){
			nextDirectory[a] = new File(".");
		}
	}
	
	/**
	 * LISTING FILES AND DIRECTORIES.
	 * @return the list of files and directories as Files
	 */
	public File[] listFiles(){
		// listRoots is a static File method, called here through the instance.
		if(currentDirectory.getName().equals("DRIVE SELECT")){
			currentList=currentDirectory.listRoots();
		}else{
			currentList=currentDirectory.listFiles();
		}
		currentList = sorter.getSortedFile(currentList);
		return currentList;
	}
	
	
	public String[] list(){
		listFiles();
		String[] list=new String[currentList.length];
		for(int a=0;a<currentList.length;a++){
			list[a]=currentList[a].getName();
			// A root such as "/" has an empty name, so its path is shown instead.
			if(currentList[a].getName().equals("")||currentList[a]==null){
				list[a]=currentList[a].getPath();
			}
		}
		return list;
	}

	
	
	public File getCurrentDirectory(){
		return currentDirectory;
	}
		
	
	/**
	 * Pushes the old directory onto the back stack; the forward stack is left as it is.
	 */
	public void setCurrentDirectory(File target){
		if(currentDirectory!=null){
			savePreviousDirectory(currentDirectory);
		}
		currentDirectory=target;
		currentList=currentDirectory.listFiles();
		currentList = sorter.getSortedFile(currentList);
	}
	
	
	public void goParent(){
		if(!currentDirectory.getName().equals("DRIVE SELECT")){
			try{
				savePreviousDirectory(currentDirectory);
				// getParent returns null at a root, and new File(null) throws
				// NullPointerException. The catch turns that into a move to the drive selection.
				currentDirectory = new File(currentDirectory.getParent());
				
				currentList=currentDirectory.listFiles();
				currentList = sorter.getSortedFile(currentList);
			}catch(NullPointerException e){
				goDriveSelecter();
			}
		}
	}

	/**
	 * Pops the forward stack and pushes the current directory onto the back stack. A popped "DRIVE
	 * SELECT" entry is listed as the roots again.
	 */
	public void goNext(){
		try{
			if(nextReserving_N>0){
				savePreviousDirectory(currentDirectory);
				currentDirectory = loadNextDirectory();
				
				if(currentDirectory.getName().equals("DRIVE SELECT")){
					goDriveSelecter();
				}else{
					currentList = currentDirectory.listFiles();
					currentList = sorter.getSortedFile(currentList);
				}
			}
		}catch(NullPointerException e){
			goDriveSelecter();
		}
	}
	
	/**
	 * Mirror of goNext: pops the back stack and pushes the current directory onto the forward
	 * stack.
	 */
	public void goPrevious(){
		try{
			if(previousReserving_N>0){
				saveNextDirectory(currentDirectory);
				currentDirectory = loadPreviousDirectory();
				
				if(currentDirectory.getName().equals("DRIVE SELECT")){
					goDriveSelecter();
				}else{
					currentList = currentDirectory.listFiles();
					currentList = sorter.getSortedFile(currentList);
				}
			}
		}catch(NullPointerException e){
			goDriveSelecter();
		}
	}

	
	
	public void goDriveSelecter(){
		// Only the name of this path is ever checked, so no such directory needs to exist.
		currentDirectory = new File("./DRIVE SELECT");
		
		currentList = currentDirectory.listRoots();
		currentList = sorter.getSortedFile(currentList);
		currentList = sorter.getSortedFile(currentList);
	}
	
	
	/**
	 * Functions when directory is changed.
	 */
	
	public void savePreviousDirectory(File file){
		// Shifts every entry one slot toward the end. With capacity 50, the entry at index 49 is
		// overwritten and lost.
		for(int a=previousDirectory.length-1;a>0;a--){
			previousDirectory[a] = previousDirectory[a-1];
		}
		previousDirectory[0]=file;
		previousReserving_N++;
	}
	public void saveNextDirectory(File file){
		for(int a=nextDirectory.length-1;a>0;a--){
			nextDirectory[a] = nextDirectory[a-1];
		}
		nextDirectory[0]=file;
		nextReserving_N++;
	}
	/**
	 * Pops index 0 and shifts the rest toward the front, so [A,B,C,...] returns A and leaves
	 * [B,C,...].
	 */
	public File loadPreviousDirectory(){
		File file = previousDirectory[0];
		
		int length = previousDirectory.length;
		
		for(int a=0;a<length-1;a++){
			previousDirectory[a] = previousDirectory[a+1];
		}
		// The last slot copies its neighbour so the array stays filled after the shift.
		previousDirectory[length-1] = previousDirectory[length-2];
		previousReserving_N--;
		return file;
	}
	public File loadNextDirectory(){
		File file = nextDirectory[0];
		
		int length = nextDirectory.length;
		
		for(int a=0;a<length-1;a++){
			nextDirectory[a] = nextDirectory[a+1];
		}
		nextDirectory[length-1] = nextDirectory[length-2];
		nextReserving_N--;
		return file;
	}
}
