// Stand-in for the host callback type.
package callbacks;

public interface HostCallback {
}
