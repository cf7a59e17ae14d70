// Stand-in for the activity library's hook type.
package activity;

public interface ActivityHook {
}
