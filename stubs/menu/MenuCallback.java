// Stand-in for the menu library's menu presenter callback type.
package menu;

public interface MenuCallback {

	void onCloseMenu(MenuModel menu, boolean allMenusAreClosing);

	boolean onOpenSubMenu(MenuModel subMenu);
}
