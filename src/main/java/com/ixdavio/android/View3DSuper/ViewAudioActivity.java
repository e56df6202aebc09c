package com.ixdavio.android.View3DSuper;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.MediaController;
import android.widget.MediaController.MediaPlayerControl;
import android.widget.TextView;

import com.ixdavio.android.View3DSuper.app.AppRunTimeManager;
import com.ixdavio.common.file.ATFileInfo;

/**
 * Plays the first selected file with standard media controls. The player lives from onStart to
 * onStop, so it is released whenever the screen stops; the controls show only while it exists.
 */
public class ViewAudioActivity extends ViewFileActivity implements MediaPlayerControl {
	private MediaPlayer _player = null;
	private MediaController _controller = null;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.view_audio_panel);
		_controller = new MediaController(this);
		_controller.setMediaPlayer(this);
		_controller.setAnchorView(findViewById(R.id.working_view_container));
	}

	@Override
	protected void onStart() {
		super.onStart();

		ATFileInfo finfo = AppRunTimeManager.instance().getFirstSelectedFile();
		// Without a selected file, or with one that cannot be played, nothing plays.
		if (finfo != null) {
			((TextView) findViewById(R.id.textInfo)).setText(finfo.getName());
			_player = new MediaPlayer();
			try {
				_player.setDataSource(finfo.getPath());
				_player.prepare();
				_player.start();
			} catch (Exception e) {
				e.printStackTrace();
				_player.release();
				_player = null;
			}
		}

		// Posted, because the controls need the window to be attached.
		findViewById(R.id.working_view_container).post(new Runnable() {
			public void run() {
				if (_player != null) {
					_controller.show(0);
				}
			}
		});
	}

	@Override
	protected void onStop() {
		_controller.hide();
		if (_player != null) {
			_player.release();
			_player = null;
		}
		super.onStop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (_player != null) {
			_controller.show();
		}
		return false;
	}

	public void start() {
		_player.start();
	}

	public void pause() {
		_player.pause();
	}

	public int getDuration() {
		return _player.getDuration();
	}

	public int getCurrentPosition() {
		return _player.getCurrentPosition();
	}

	public void seekTo(int pos) {
		_player.seekTo(pos);
	}

	public boolean isPlaying() {
		return _player.isPlaying();
	}

	public int getBufferPercentage() {
		return 100;
	}

	public boolean canPause() {
		return true;
	}

	public boolean canSeekBackward() {
		return true;
	}

	public boolean canSeekForward() {
		return true;
	}

	public int getAudioSessionId() {
		return _player.getAudioSessionId();
	}
}
