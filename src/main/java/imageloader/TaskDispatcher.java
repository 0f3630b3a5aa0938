package imageloader;

/**
 * The loader's task hand-off: sends a load to the executor for cached pictures when the disk cache
 * holds its URI, else to the task executor.
 */
public final class TaskDispatcher implements Runnable {
	public final ImageLoaderEngine engine;
	public final LoadAndDisplayTask task;

	/** The last two arguments are call-site tags that the hand-off does not use. */
	public TaskDispatcher(ImageLoaderEngine engine, LoadAndDisplayTask task, int tag, boolean flag) {
		this.engine = engine;
		this.task = task;
	}

	@Override
	public void run() {
		boolean onDisk = engine.configuration.diskCache.get(task.info.uri).exists();
		(onDisk ? engine.cachedTaskExecutor : engine.taskExecutor).execute(task);
	}
}
