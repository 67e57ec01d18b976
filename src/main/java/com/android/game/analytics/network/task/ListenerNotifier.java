package com.android.game.analytics.network.task;

final class ListenerNotifier implements Runnable {
	final RegisterTask task;

	ListenerNotifier(final RegisterTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.running = false;
		// 调用监听器
		if (task.listener != null) {
			// Cancellation takes precedence over result. A result other than 0 or -1 produces no
			// callback.
			if (task.cancelled) {
				task.listener.onCancel(task.code);
			} else if (task.result == 0) {
				task.listener.onSuccess(task.code, task.request);
			} else if (task.result == -1) {
				task.listener.onFailure(task.code);
			} 
		}
	}
}
