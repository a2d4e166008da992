/*
 * Handles search callbacks for a RouteGuideSubview. It acts only on action 3, and within it only
 * on result types 259 (failure) and 258 (success) of catalog searches started by the owner's
 * searchSpace. It reads and writes the owner's package-private fields directly, so catalogId and
 * searchCircle must already hold the last request before a failure retry runs.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import com.baidu.navisdk.comapi.base.BNSubject;
import com.baidu.navisdk.comapi.poisearch.BNPoiSearcher;
import com.baidu.navisdk.comapi.poisearch.BNPoiSearcherObserver;
import com.baidu.navisdk.ui.routeguide.control.RecenterTimer;
import com.baidu.navisdk.ui.util.TipTool;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.common.NetworkUtils;
import com.baidu.navisdk.util.jar.JarUtils;

class PoiSearchObserver  implements BNPoiSearcherObserver  {

	final RouteGuideSubview owner;
	
	PoiSearchObserver(RouteGuideSubview host){
		this.owner = host;
	}
	
	@Override
	public void update(BNSubject what, int action, int type, Object arg) {
		LogUtil.e("RouteGuide", "event:" + type);
		// Any other action, or any other type under action 3, is ignored.
		if (3 == action) {
			String str = "";
			switch (type) {
			case 259: {
				LogUtil.e("RouteGuide", "searchSpace. asynSpaceSearchByCatalog failed, netmode = " + ((BNPoiSearcherObserver.SearchArg)arg).mNetMode);
				// A failed offline search is retried online with the same catalog and circle,
				// asking for 20 results in net mode 1; with no network a toast is shown instead.
				if (((BNPoiSearcherObserver.SearchArg)arg).mNetMode == 0) { // offline
					if (!NetworkUtils.isNetworkAvailable(owner.activity)) {
						TipTool.onCreateToastDialog(owner.activity, JarUtils.getResources().getString(2131230757));
						RecenterTimer.getInstance().hideLoading();
					} else {
						LogUtil.e("RouteGuide", "searchSpace. asynSpaceSearchByCatalog try ONLINE");
						// 离线搜索无结果，尝试在线
						if (!BNPoiSearcher.getInstance().asynSpaceSearchByCatalog
								(owner.catalogId, owner.searchCircle, 20, 1)) {
							// The loading indicator is hidden here only when the retry request is
							// refused; otherwise it stays until the retry reports back.
							RecenterTimer.getInstance().hideLoading();
						}
					}
				} else { // online
					LogUtil.e("RouteGuide", "searchSpace. asynSpaceSearchByCatalog failed when ONLINE");
					TipTool.onCreateToastDialog(owner.activity, JarUtils.getResources().getString(2131230756));
					RecenterTimer.getInstance().hideLoading();
				}
				break;
			}
			case 258: {
				LogUtil.e("RouteGuide", "searchSpace. asynSpaceSearchByCatalog success, netmode = " + ((BNPoiSearcherObserver.SearchArg)arg).mNetMode);
				if (((BNPoiSearcherObserver.SearchArg)arg).mPoiList.size() > 0) {
					str = JarUtils.getResources().getString(2131230760);
					str = str + ((BNPoiSearcherObserver.SearchArg)arg).mPoiList.size() +
							JarUtils.getResources().getString(2131230761);
				} else {
					str = JarUtils.getResources().getString(2131230759);
				}
				// On success the owner redraws its POI layer and the refresh button becomes
				// clickable with a new icon. searchRound also grows, so later searches center on
				// the screen instead of the current location.
				owner.updateBkgLayer2(((BNPoiSearcherObserver.SearchArg)arg).mPoiList);
				RecenterTimer.getInstance().hideLoading();
				owner.setSearchButtonIcon(2130837773);
				owner.hasSearchResult = true;
				owner.searchButton.setClickable(true);
				owner.searchRound++;
				break;
			}
			}
		}
		
	}

}
