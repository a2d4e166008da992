/*
 * Runnable that, when run, hands the stored TjZhuanjia screen to its static loadDoctors.
 */
package unnamed;

import com.telrono.jiuzhenzhinan.TjZhuanjia;

// 页面显示后加载医院的专家列表
public class DoctorLoadTask implements Runnable {
	private TjZhuanjia zhuanjia;

	public DoctorLoadTask(TjZhuanjia zhuanjia) {
		this.zhuanjia = zhuanjia;
	}

	@Override
	public void run() {
		TjZhuanjia.loadDoctors(zhuanjia);
	}
}
