package unnamed;

/**
 * 不带左侧菜单内容时使用的分页内容片段, 与 BaseTabFragment 相同
 */
public abstract class SideMenu extends BaseTabFragment {
}
