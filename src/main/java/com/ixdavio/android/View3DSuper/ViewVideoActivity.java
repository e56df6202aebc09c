/*
 * Plays the first selected file in a VideoView with a standard MediaController for playback
 * controls, starting as soon as the activity is created. With no selection the view stays empty.
 */
package com.ixdavio.android.View3DSuper;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.ixdavio.android.View3DSuper.app.AppRunTimeManager;
import com.ixdavio.common.file.ATFileInfo;

public class ViewVideoActivity extends ViewFileActivity {
	private VideoView mVideoView;

	@Override
	public void onCreate(Bundle icicle) {
      super.onCreate(icicle);

      setContentView(R.layout.view_video_panel);
      mVideoView = (VideoView) findViewById(R.id.surface_view);

      String filePath = null;
      ATFileInfo finfo = AppRunTimeManager.instance().getFirstSelectedFile();
      if (finfo != null) {
          filePath = finfo.getPath();
      }

      if (filePath != null) {
          mVideoView.setVideoPath(filePath);

          mVideoView.setMediaController(new MediaController(this));
          // Focus lets the video view receive key events that drive the controller.
          mVideoView.requestFocus();
          mVideoView.start();

      }
	}
}
