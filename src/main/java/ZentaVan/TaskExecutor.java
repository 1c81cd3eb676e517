package ZentaVan;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks on a pool of threads and tells the listener how each ends.
 */
public class TaskExecutor {
  private final TaskListener listener;
  private final ExecutorService pool;
  private final TaskJob job = new TaskJob();

  public TaskExecutor(TaskListener listener, int threads) {
    this.listener = listener;
    // Uses at least one thread, even when threads is zero or negative.
    this.pool = Executors.newFixedThreadPool(Math.max(1, threads));
    // Called from the constructor, before any task can be submitted.
    listener.onJobStart(job);
  }

  public void submit(Task task) {
    pool.execute(() -> {
      // Listener calls come from the pool threads, so with more than one thread they can run at
      // the same time.
      listener.onTaskStart(job, task);
      try {
        task.run();
        listener.onTaskSuccess(job, task);
      } catch (Exception e) {
        listener.onTaskError(job, task, e);
      }
    });
  }

  /** Waits for the submitted tasks to end. */
  public void shutdown() {
    pool.shutdown();
    try {
      pool.awaitTermination(1, TimeUnit.HOURS);
      listener.onJobEnd(job);
    } catch (InterruptedException e) {
      // Reached when the waiting thread is interrupted; onJobEnd is then not called.
      listener.onJobAbort(job);
    }
  }
}
