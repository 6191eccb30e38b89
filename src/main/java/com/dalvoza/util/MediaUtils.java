/*
 * Loads the system sound effects through AudioManager and sets the system-wide sound-effects
 * setting to on; no sound is played here.
 */
package com.dalvoza.util;

import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;

public class MediaUtils {
	public static void play(Context context) {
		AudioManager mAudioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		mAudioManager.loadSoundEffects();
		Settings.System.putInt(context.getContentResolver(),
				Settings.System.SOUND_EFFECTS_ENABLED, 1);

	}
}
