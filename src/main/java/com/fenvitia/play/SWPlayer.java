/*
 * Runs one stream session by joining a DataSource to an SWDisplay and decoding on a dedicated
 * HandlerThread. The data source and display must be set before start(), because both setters
 * ignore calls once started. The source's stream-change callbacks post messages that make
 * PlayerHandler build the audio and video renderers on that thread. The first video start then
 * begins a self-rescheduling decode loop. stop() posts PLAYER_STOP and waits on lock until the
 * handler clears started, then quits the thread and stops the renderers. A GameStartingTimer
 * running from start until the first frame reports a disconnect with code 10010 if it runs out.
 */
package com.fenvitia.play;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.fenvitia.play.log.HandleUploadLog;

public class SWPlayer {
	private static final String TAG = "SWPlayer-j";
	private static final int WAIT_OUTPUT_BUFFER = 10000;
	
	private static final int PLAYER_STOP = 1;
	private static final int PLAYER_AUDIOSTREAM_CHANGED = 10;
	private static final int PLAYER_VIDOESTREAM_START = 11;
	private static final int PLAYER_VIDOESTREAM_STOP = 12;
	private static final int PLAYER_DECODING = 20;
	private static final int PLAYER_RENDERED_FIRSTFRAME = 30;
	
	/**
	 * Ids start at 1 for the first player; each player's id tags its log lines and is passed to
	 * its source, display and renderers.
	 */
	private static volatile int gid = 0;
	
	private Activity mActivity = null;
	
	private MediaCodecRenderer mVideoRenderer = null;
	private SWDisplay mSurfaceView = null;
	
	private DataSource mDataSource = null;
	
	private MediaCodecRenderer mAudioRenderer = null;
	
	/**
	 * mInputBuffer receives each popped frame; mUnDecodeBuffer keeps a frame the codec refused so
	 * the next pass feeds it before popping a new one.
	 */
	private DecoderInputBuffer mUnDecodeBuffer = new DecoderInputBuffer(null);
	private DecoderInputBuffer mInputBuffer = new DecoderInputBuffer(null);
	
	private OnAVStreamChangedListener mOnAVStreamChangedListener = new OnAVStreamChangedListener();
	
	private HandlerThread mThread = null;
	private Handler mHandler = null;
	
	private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
	
	/**
	 * Guards started and the setup and teardown steps, and serves as the monitor stop() waits on.
	 */
	private byte[] lock = new byte[0];
	private boolean started = false;
	
	private int mId = 0;
	
	private GameStartingTimer mGameStartingTimer = null;
	
	public SWPlayer(Activity activity) {
		mActivity = activity;
		
		mId = genId();
		SWLog.i(TAG, "id:"+mId+", new SWPlayer");
	}
	
	public int getId() {
		return mId;
	}
	
	/**
	 * A single listener object is registered for both audio and video changes, so all stream
	 * events become messages to mHandler.
	 */
	public void setDataSource(DataSource source) {
		synchronized (lock) {
			if (!started) {
				mDataSource = source;
				mDataSource.setOnAudioStreamChangedListener(mOnAVStreamChangedListener);
				mDataSource.setOnVideoStreamChangedListener(mOnAVStreamChangedListener);
				mDataSource.setId(mId);
			}
		}
		
	}
	
	public DataSource getDataSource() {
		return mDataSource;
	}
	
	public void setDisplay(SWDisplay display) {
		synchronized (lock) {
			if (!started) {
				mSurfaceView = display;
				mSurfaceView.setLogId(mId);
			}
		}
	}
	
	public int recordVideo(String path) {
		if (mDataSource != null) {
			return mDataSource.recordVideo(path);
		}
		return 0;
	}
	
	/**
	 * Returns 0 when already started or on success, and -1 when the data source or display is
	 * missing.
	 */
	public int start() {
		synchronized (lock) {
			if (started) return 0;
			if (mDataSource == null || mSurfaceView == null) return -1;
			
			SWLog.i(TAG, "id:"+mId+", start");

			HandleUploadLog.getInstance().sendLogToServer(1001, null);
			
			mDataSource.start();
			mSurfaceView.setKeyEventHandler(mDataSource.getKeyEventHandler());
			
			mThread = new HandlerThread("SWPlayer_"+mId);
			mThread.start();
			mHandler = new PlayerHandler(mThread.getLooper());
			
			started = true;
			
			if(mGameStartingTimer != null){
				mGameStartingTimer.cancel();
				mGameStartingTimer = null;
			}

			// CountDownTimer needs a Looper thread to deliver callbacks, so it is built on the UI
			// thread: 15 000 ms total, ticking every 990 ms.
			if(mActivity!=null){
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mGameStartingTimer = new GameStartingTimer( 15 * 1000, 15 * 66);
						mGameStartingTimer.start();
					}
				});
			}
		}
		
		return 0;
	}
	
	/**
	 * The timer is cancelled even when the player was never started.
	 */
	public void stop() {
		synchronized (lock) {
			if(mGameStartingTimer != null){
				mGameStartingTimer.cancel();
				mGameStartingTimer = null;
			}

			if (!started) return;
			
			if (mHandler != null) {
				mHandler.sendEmptyMessage(PLAYER_STOP);
			}
			if (mDataSource != null) {
				mDataSource.stop();
			}
			
			if (mHandler != null) {
				// wait(10) releases lock while polling, and the loop ends once the handler thread
				// reaches PLAYER_STOP behind any earlier queued messages. Only after that are the
				// renderers stopped here; decode messages still queued do nothing because onDecode
				// checks started.
				while(started) {
					try {
						lock.wait(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			
			mThread.quit();
			
			if (mAudioRenderer != null) {
				mAudioRenderer.stop();
				mAudioRenderer = null;
			}

			if (mVideoRenderer != null) {
				mVideoRenderer.stop();
				mVideoRenderer = null;
			}
		}
		
		SWLog.i(TAG, "id:"+mId+", stop.");
	}
	
	public void pause() {
		if (mAudioRenderer != null) {
			mAudioRenderer.pause();
		}
	}
	
	public void resume() {
		if (mAudioRenderer != null) {
			mAudioRenderer.resume();
		}
	}
	
	/**
	 * Leaves the renderers and player thread alone; those are torn down only by stop().
	 */
	public void release() {
		if(mDataSource != null){
			mDataSource.release();
			mDataSource = null;
		}
		if(mSurfaceView != null){
			mSurfaceView.release();
			mSurfaceView = null;
		}

		HandleUploadLog.getInstance().stop();
		
		SWLog.i(TAG, "id:"+mId+", release.");
	}
	
	/**
	 * One decode pass that reschedules itself. If the codec refuses a frame, the frame is kept and
	 * retried after 10 ms; otherwise the next pass comes 1 ms later. An exception drops the kept
	 * frame and retries after 20 ms.
	 */
	private void onDecode() {
		if (!started) return;
		
		int result = 1;
		if (mUnDecodeBuffer.haveData()) {
			mInputBuffer.copyFrom(mUnDecodeBuffer);
			mUnDecodeBuffer.reset();
		} else {
			result = mDataSource.popVideoFrame(mInputBuffer, 10);
			
			// A negative result means the data source has stopped; the pass then returns
			// without rescheduling. A wait of 10 ms with no frame gives 0 and goes on below.
			if (result < 0) return;
		}
		
		int delay = 1;
		try {
			// A result of 0 (no frame within 10 ms) skips feeding but still drains decoded output.
			if (result > 0 && !mVideoRenderer.feedInputBuffer(mInputBuffer)) {
				mUnDecodeBuffer.copyFrom(mInputBuffer);
				delay = 10;
			}
			// drain every output buffer that is ready
			while(mVideoRenderer.drainOutputBuffer(WAIT_OUTPUT_BUFFER)) {
			}
		} catch (Exception e) {
			mUnDecodeBuffer.reset();
			delay = 20;
		}
		
		mHandler.sendEmptyMessageDelayed(PLAYER_DECODING, delay);
	}
	
	/**
	 * Posting moves first-frame handling onto the player thread; only the first such message acts.
	 */
	void renderedFirstFrame() {
		mHandler.sendEmptyMessage(PLAYER_RENDERED_FIRSTFRAME);
	}
	
	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
		mOnVideoSizeChangedListener = listener;
	}
	
	private static int genId() {
		return ++gid;
	}
	
	public interface OnVideoSizeChangedListener {
		void onVideoSizeChanged(SWPlayer player, int width, int height);
		void onRenderedFirstFrame(SWPlayer player, int width, int height);
	}
	
	private class OnAVStreamChangedListener implements DataSource.OnVideoStreamChangedListener, DataSource.OnAudioStreamChangedListener {
		@Override
		public void onAudioStreamChanged(DataSource source) {
			// Starting the audio renderer 5 ms later keeps it on the player thread; later audio
			// changes do nothing once it exists.
			mHandler.sendEmptyMessageDelayed(PLAYER_AUDIOSTREAM_CHANGED, 5);
		}
		
		@Override
		public void onVideoStreamChanged(DataSource source, int width, int height) {
			// Width and height travel in arg1 and arg2.
			Message msg = mHandler.obtainMessage(PLAYER_VIDOESTREAM_START, width, height);
			mHandler.sendMessageDelayed(msg, 0);
		}
		
		@Override
		public void onScreenRotation(DataSource source, int orientation) {
			ScreenHelper.setScreenOrientation(mActivity, orientation);
		}
	}
	
	/**
	 * _firstFramePending holds back onVideoSizeChanged until the first frame is shown, since
	 * onRenderedFirstFrame reports the size at that point.
	 */
	private class PlayerHandler extends Handler {
		private boolean _firstFramePending = true;
		
		public PlayerHandler(Looper looper) {
			super(looper);
		}
		
		@Override
		public void handleMessage(Message msg) {
			int type = msg.what;
			switch (type) {
			case PLAYER_STOP:
				started = false;
				return;
			case PLAYER_AUDIOSTREAM_CHANGED:
				SWLog.i(TAG, "id:"+mId+", PLAYER_AUDIOSTREAM_CHANGED");
				if (mAudioRenderer == null) {
					mAudioRenderer = new MediaCodecAudioRenderer();
					mAudioRenderer.setId(mId);
					
					mAudioRenderer.start(mDataSource);
				}
				break;
			case PLAYER_VIDOESTREAM_START:
				SWLog.i(TAG, "id:"+mId+", PLAYER_VIDOESTREAM_START");
				if(mSurfaceView.getSurface() == null) {
					// A copy of the message (the one being handled is still in use) is re-posted until
					// the display has a surface, polling every 10 ms. arg1 and arg2 carry the width and height.
					mHandler.sendMessageDelayed(Message.obtain(msg), 10);
					break;
				}
				// The first start with a surface builds the renderer and starts the decode loop;
				// later starts only update the size.
				if (mVideoRenderer == null) {
					mVideoRenderer = new MediaCodecVideoRenderer(SWPlayer.this);
					mVideoRenderer.setId(mId);
					
					mVideoRenderer.setSurface(mSurfaceView.getSurface());
					mVideoRenderer.start(mDataSource);
					
					mHandler.sendEmptyMessage(PLAYER_DECODING);
				}
				
				int width = msg.arg1;
				int height = msg.arg2;
				if (mSurfaceView != null) {
					boolean result = mSurfaceView.isVideoSizeChanged(width, height);
					if (!_firstFramePending && result && mOnVideoSizeChangedListener != null) {
						mOnVideoSizeChangedListener.onVideoSizeChanged(SWPlayer.this, width, height);
					}
				}
				break;
			case PLAYER_VIDOESTREAM_STOP:
				SWLog.i(TAG, "id:"+mId+", PLAYER_VIDOESTREAM_STOP");
				if (mVideoRenderer != null) {
					mVideoRenderer.stop();
					mVideoRenderer = null;
				}
				// Removing pending decode messages stops the onDecode loop from using the renderer
				// that was just cleared.
				mHandler.removeMessages(PLAYER_DECODING);
				break;
			case PLAYER_RENDERED_FIRSTFRAME:
				if (!_firstFramePending) break;
				_firstFramePending = false;

				HandleUploadLog.getInstance().setLogBeanParams("showVideo", "1");
				HandleUploadLog.getInstance().sendLogToServer(1002,null);

				if(mGameStartingTimer != null){
					mGameStartingTimer.cancel();
					mGameStartingTimer = null;
				}
				
				if (mOnVideoSizeChangedListener != null) {
					// The reported size comes from the data source's current video format, not
					// from a message.
					Format format = mDataSource.getVideoFormat();
					mOnVideoSizeChangedListener.onRenderedFirstFrame(SWPlayer.this, format.width, format.height);
				}
				break;
			case PLAYER_DECODING:
				onDecode();
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}
	}

	/**
	 * onTick does nothing. onFinish acts only for an SWDataSource that has a listener: it uploads
	 * log 1003 and reports a disconnect with code 10010.
	 */
	public class GameStartingTimer extends CountDownTimer {

		public GameStartingTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long l) {
		}

		@Override
		public void onFinish() {
			if(mDataSource != null && mDataSource instanceof SWDataSource) {
				SWDataSourceListener sourceListener = ((SWDataSource) mDataSource).getSWDataSourceListener();
				if(sourceListener != null){
					HandleUploadLog.getInstance().sendLogToServer(1003, "10010","启动游戏超时",null);
					sourceListener.onDisconnected(Integer.valueOf("10010"));
				}
			}
		}
	}
}
