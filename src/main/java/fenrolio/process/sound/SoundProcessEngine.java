/*
 * Wraps one Java Sound Clip per instance and relays its start and stop events to a
 * SoundProcessDriver under a numeric id. open loads a URL into the clip and registers this object
 * as its line listener. start, stop, the volume setter and the frame and time accessors then act
 * on that clip. update, which the line calls with each event, decides whether a stop was the
 * natural end of the sound or an interruption before it calls the driver. disposeResource stops
 * and closes the clip and drops both references.
 */
package fenrolio.process.sound;

import java.net.URL;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

import fenrolio.process.ProcessEngine;
import fenrolio.process.driver.SoundProcessDriver;

public class SoundProcessEngine implements LineListener 
{
	//	オーディオデバイスの制御
	//	(Info・SourceDataLine・Clip・FloatControl・LineEvent・AudioSystem)
	//	今のところ音源の取扱は、Clip クリップを想定していて
	//	各エンジンごとに専従化している
	
	SoundProcessDriver driver;
	/**
	 * Identifier passed back in every driver callback; it stays -1 until the constructor sets it.
	 */
	int id=-1;
	/**
	 * Null until open succeeds, and null again after a failed open or disposeResource; most
	 * methods check it before use.
	 */
	Clip clip;
	//---------------------------------------------------------------------
	///////////////////
	//	コンストラクタ
	//////////////
	public SoundProcessEngine(int i,ProcessEngine pe,SoundProcessDriver spd )
	{
		id=i;
		driver = spd;
	}

	//---------------------------------------------------------------------
	///////////////////////////////
	//	サウンドプロセスの終了処理
	//////////////////////////
	public void dispose(){
		// If open failed or disposal already ran, clip is null and is left alone.
		disposeResource();
	}

	//---------------------------------------------------------------------
	///////////////////////////////
	//	サウンドプロセスの終了処理
	//////////////////////////
	public void disposeResource(){

		//	参照の解除		
		driver= null;
		//	クリップの解放
		if(clip!=null){
			// Playback is halted before close releases the line and the audio data it holds.
			clip.stop();
			clip.close();
			clip = null;
		}
	}
	
	//---------------------------------------------------------------------
	////////////////////////////
	//	サウンドファイルを開く
	///////////////////////
	public void open(URL url) {
	
		// Every failure, including a missing file or an unsupported format, is reported. A clip
		// that was assigned but not opened is dropped, leaving clip null.
		try {
			
			//	クリップとして開いた場合		
			AudioInputStream stream = AudioSystem.getAudioInputStream(url);
			AudioFormat format = stream.getFormat();
			clip = (Clip)AudioSystem.getLine(new DataLine.Info(Clip.class,format));
	        clip.open(stream);
	        // The listener is added only after clip.open has succeeded. Clip.open reads the audio
	        // data into the clip, which lets the stream be closed straight away.
	        clip.addLineListener(this);
	        stream.close();
	        
	    } catch (Exception e) {
	        e.printStackTrace();
	        if(clip!=null && !clip.isOpen())
	            clip = null;
	    }
	}
	
	//---------------------------------------------------------------------
	///////////////////////////
	//	サウンドファイルを閉じる
	//////////////////////
	public void close(){
		// Like stop and the getters, close checks clip for null; start does not, so starting a sound
		// that failed to open is reported as an error.
		if(clip!=null)
			clip.close();
	}
	
	//---------------------------------------------------------------------
	///////////////////
	//	サウンドの再生
	//////////////
	public void start() {
		clip.start();
	}
	
	//---------------------------------------------------------------------
	////////////////////
	//	サウンドの停止
	/////////////
	public void stop() {
		if(clip!=null){
			clip.stop();
		}
	}
	
	//---------------------------------------------------------------------
	///////////////////
	//	音量の設定(db)
	//////////////
	public void setVolumeGain(double vgain)
	{
		if(clip!=null){
			// MASTER_GAIN is in decibels: 0 leaves the level unchanged and negative values
			// attenuate it. A value outside the control's minimum and maximum makes setValue throw
			// IllegalArgumentException.
			FloatControl gainControl = (FloatControl)clip.getControl(FloatControl.Type.MASTER_GAIN);
			double gain = vgain;	//	設定する相対音量
			gainControl.setValue((float)gain);
		}
	}
	
	//---------------------------------------------------------------------
	//////////////////////////////////
	//	フレームの（時間）長を取得する
	/////////////////////////////
	public long getTimeLength(){
		// Microseconds divided by 1000 give whole milliseconds, so 2,500,700 microseconds returns
		// 2500. -1 means there is no clip.
		if(clip!=null)
			return clip.getMicrosecondLength()/1000;
		else
			return -1;
	}
	
	//---------------------------------------------------------------------
	/////////////////////////////////////////
	//	現在のフレームポジションの時間を取得
	////////////////////////////////////
	public long getTimePosition(){
		if(clip!=null)
			return clip.getMicrosecondPosition()/1000;
		else
			return -1;
	}
	
	//---------------------------------------------------------------------
	///////////////////////////////////
	//	音データの（フレーム）長を取得
	//////////////////////////////
	public long getFrameLength(){
		// Length in sample frames, not time. update compares it with getFramePosition: a stop at
		// frame 44100 of a 44100-frame clip goes to onSoundEnd, while a stop at frame 20000 goes
		// to onSoundStop.
		if(clip!=null)
			return clip.getFrameLength();
		else
			return -1;
	}
	
	//---------------------------------------------------------------------	
	/////////////////////////////////////////////
	//	現在のフレームポジションのフレーム数を取得
	//////////////////////////////////////
	public long getFramePosition(){
		if(clip!=null)
			return clip.getFramePosition();
		else
			return -1;
	}
	
	//---------------------------------------------------------------------
	///////////////////////////////////////////
	//	現在のフレームポジションのフレーム数を設定
	//////////////////////////////////////
	public void setFramePosition(int fp){
		if(clip!=null)
			clip.setFramePosition(fp);
	}
	
	//---------------------------------------------------------------------
	//////////////////////
	//	サイクル毎イベント
	/////////////////
	@Override
	public void update(LineEvent ev) {
	
		//	演奏終了イベント
		if(ev.getType() == LineEvent.Type.STOP){
			
			//	クリップの最後まで到達する、イベントの意
			if (getFramePosition() == getFrameLength())
				driver.onSoundEnd(id);
			//	クリップの停止イベントの意
			else
				driver.onSoundStop(id);
		}
		
		//	演奏開始イベント
		if(ev.getType() == LineEvent.Type.START){
			
			// START events are forwarded with no position check.
			driver.onSoundStart(id);
		}	
	}
}
