/*
 * Runs a background task that reports progress in five one-second steps and then returns a fixed
 * list, and offers a helper that wraps the task class and a watcher in a TaskEvent and sends it
 * through the given sender.
 */
package test.task;

import com.core.sdk.core.MessageSendListener;
import com.core.sdk.task.Task;
import com.core.sdk.task.TaskEvent;
import com.core.sdk.task.TaskService;
import com.core.sdk.task.Watcher;

import java.util.Arrays;

public class TestTask extends Task {
	private static final long serialVersionUID = 1L;

	@Override
	protected Object doInBackground() throws Exception {
		for (int i = 1; i <= 5; i++) {
			System.out.println("i=" + i);
			Task.Progress pro = new Task.Progress();
			pro.setCurrent(i);
			pro.setTotal(5);
			// Scale is a whole percentage: at i=3, 3*100.00/5 gives 60.0, which the cast turns
			// into 60.
			pro.setScale((int) (pro.getCurrent() * 100.00 / pro.getTotal()));
			this.setProgress(pro);
			Thread.sleep(1000);
		}
		return Arrays.asList("A", "B", "C");
	}

	public static <T> void createTask(final MessageSendListener sender,
			final Watcher<T> watcher) {
		TaskEvent te = new TaskEvent(TaskService.LOCATION);
		te.setTaskId(TestTask.class.getName());
		te.setClazz(TestTask.class);
		te.setOperatorFlags(22);
		te.setTaskFlags(4);
		te.setWatcher(watcher);
		sender.sendEvent(te);
	}
}
