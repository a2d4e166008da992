/*
 * Runnable that parses the reply into DiseaseItem rows with id -1 headings. It posts the list as
 * message 0 to the page's handler even after a parse error, so the list may be partial or empty.
 */
package unnamed;

import com.telrono.jiuzhenzhinan.ScCommonpage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// 后台解析疾病/症状列表，按首字母分组加入标题项，交给页面的Handler
public class FetchTask implements Runnable {
	private ScCommonpage page;
	private String json;

	public FetchTask(ScCommonpage page, String json) {
		this.page = page;
		this.json = json;
	}

	@Override
	public void run() {
		List items = new ArrayList();
		try {
			JSONArray array = new JSONObject(json).getJSONArray("datas");
			// A heading marks only a change from the previous row, so input must be sorted by
			// letter: a, A, b gives headings A and B, but A, B, A gives a second A heading.
			String lastLetter = "";
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				String letter = object.getString("firstletter").trim().toUpperCase();
				if (!lastLetter.equals(letter)) {
					DiseaseItem header = new DiseaseItem();
					header.name = "";
					header.id = -1;
					header.letter = letter;
					items.add(header);
					lastLetter = letter;
				}
				DiseaseItem item = new DiseaseItem();
				item.id = object.getInt("id");
				item.name = object.getString("name");
				item.letter = letter;
				items.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		page.handler.obtainMessage(0, items).sendToTarget();
	}
}
