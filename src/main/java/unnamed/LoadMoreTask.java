/*
 * Builds the next-page geosearch URL from the page's longitude, latitude and current page index,
 * and tags the reply with the page's load-more type.
 */
package unnamed;

import com.telrono.jiuzhenzhinan.CloudSearch;

// 加载附近医院的下一页
public class LoadMoreTask extends GeoSearchTask {

	public LoadMoreTask(CloudSearch search) {
		super(search, "http://api.map.baidu.com/geosearch/poi?location=" + search.longitude + "," + search.latitude
				+ "&radius=30000&page_size=20&page_index=" + CloudSearch.getCurrentPage(search)
				+ "&tag=%e5%8c%bb%e9%99%a2&filter=databox:6528%7csort_distance:1&scope=2&ak=YOUR_BAIDU_AK");
		type = search.loadMoreType;
	}
}
