package ZentaVan;

/**
 * Told of the job's and each task's progress by a TaskExecutor.
 */
public interface TaskListener {
  void onJobStart(TaskJob job);

  void onJobEnd(TaskJob job);

  void onJobAbort(TaskJob job);

  void onTaskStart(TaskJob job, Task task);

  void onTaskSuccess(TaskJob job, Task task);

  void onTaskError(TaskJob job, Task task, Exception e);

  /**
   * TaskExecutor itself never calls this method.
   */
  void onMessage(String message);
}
