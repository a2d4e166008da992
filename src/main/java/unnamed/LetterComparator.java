/*
 * Sorts items by their letter string. Within one letter, the header (id -1) comes first: header
 * against entry gives 0 - 1 = -1.
 */
package unnamed;

import com.telrono.jiuzhenzhinan.CommonPage;

import java.util.Comparator;

// 搜索结果按首字母排序，同一字母下字母标题在前
public class LetterComparator implements Comparator {

	public LetterComparator(CommonPage page) {
	}

	@Override
	public int compare(Object o1, Object o2) {
		DiseaseItem a = (DiseaseItem) o1;
		DiseaseItem b = (DiseaseItem) o2;
		int result = a.letter.compareTo(b.letter);
		if (result == 0) {
			result = (a.id == -1 ? 0 : 1) - (b.id == -1 ? 0 : 1);
		}
		return result;
	}
}
