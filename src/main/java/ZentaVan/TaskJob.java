package ZentaVan;

/**
 * The job the tasks of a TaskExecutor belong to.
 */
public class TaskJob {
}
