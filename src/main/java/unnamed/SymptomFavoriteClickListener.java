/*
 * Favourite button on ZZKJieShao. Depending on page.favorite, it gives the page either a SQL
 * delete or a SQL insert on the symptom table, keyed by the page's category id.
 */
package unnamed;

import android.view.View;

import com.telrono.jiuzhenzhinan.ZZKJieShao;

// 收藏按钮：已收藏则从症状收藏中删除，否则加入
public class SymptomFavoriteClickListener implements View.OnClickListener {
	private ZZKJieShao page;

	public SymptomFavoriteClickListener(ZZKJieShao page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		int id = ZZKJieShao.getCategoryId(page);
		if (page.favorite) {
			page.removeFavorite("delete from symptom where cid=" + id);
		} else {
			// Example: id 12 and title A'B with first letter A give values(12,'A''B','A',date()).
			page.addFavorite("insert into symptom (cid,cname,firstletter,cdate) values(" + id + ",'"
					+ escape(ZZKJieShao.getPageTitle(page)) + "','" + escape(ZZKJieShao.getFirstLetter(page)) + "',date())");
		}
	}

	/**
	 * Doubles single quotes so the text can sit inside a quoted SQL literal. A null value becomes
	 * empty text.
	 */
	private static String escape(String value) {
		return value == null ? "" : value.replace("'", "''");
	}
}
