package u3;

public interface SyncTask {
    void process();
}
