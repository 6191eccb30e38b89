/*
 * Activity that, on creation, starts TestTask with itself as the sender and logs what the watcher
 * receives: each progress percentage, the result list and its items, or the error.
 */
package test.task;

import android.os.Bundle;

import com.core.sdk.core.BaseActivity;
import com.core.sdk.core.LogUtil;
import com.core.sdk.task.Task;
import com.core.sdk.task.Watcher;

import java.util.List;

public class TestTaskAcitivy extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The watcher's type argument matches the list of strings that doInBackground returns.
		TestTask.createTask(this, new Watcher<List<String>>() {
			@Override
			public void onSuccess(List<String> result) {
				LogUtil.d(tag, "result=" + result);
				for (String s : result) {
					LogUtil.d(tag, "s=" + s);
				}
			}

			@Override
			public void onError(Throwable e) {
				LogUtil.e(tag, "Exception:", e);
			}

			@Override
			public void onProgressUpdate(Task.Progress progress) {
				super.onProgressUpdate(progress);
				LogUtil.d(tag, "scale=" + progress.getScale() + "%");
			}
		});

	}

	@Override
	protected int getContentView() {
		return 0;
	}

}
