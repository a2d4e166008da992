/*
 * Serializable doctor details that are built from server replies and handed to the doctor detail
 * screen; getHospital returns hospitalName.
 */
package unnamed;

import java.io.Serializable;

/**
 * 医生信息
 */
public class DoctorInfo implements Serializable {
	public int id;
	public int hospitalId;
	public int departmentId;
	public String name;
	public String title;
	public String hospitalName;
	public String goodAt;
	public String departmentName;
	public String imageUrl;
	public String sex;
	public String intro;
	public String treatmentTime;

	public String getName() { return name; }
	public String getTitle() { return title; }
	public String getHospital() { return hospitalName; }
}
