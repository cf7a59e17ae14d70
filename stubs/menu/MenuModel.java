// Stand-in for the menu library's menu type.
package menu;

public class MenuModel {
}
