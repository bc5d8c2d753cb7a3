/*
 * Holds one order record as a flat set of private fields, each reached through a matching getter
 * and setter pair with no checks, conversions or logic between them. Most values are Strings,
 * including every date, the price and the payment type, so any parsing or formatting is left to
 * the code that reads them. The record also nests a PatientBean, a list of PhotoBean images and a
 * list of OrderBean children, which are stored and returned by reference. Numeric and boolean
 * fields start at 0 or false and String, list and object fields at null until a setter runs, and
 * no field is derived from another.
 */
package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

import java.util.ArrayList;

/**
 * Inherits from SimpleResp, so any members that class declares travel with every order record;
 * none of them is read or written here.
 */
public class FindOrderResp extends SimpleResp {
	/**
	 * ID
	 */
	private long id;
	/**
	 * 联体id
	 */
	private long conjoinedTwinsId;
	/**
	 * 联体姓名
	 */
	private String conjoinedTwinsName;
	/**
	 * 地址
	 */
	private String address;
	/**
	 * 住院号
	 */
	private String admissionNo;
	/**
	 * 病床号
	 */
	private String bedNo;
	/**
	 * 联系方式
	 */
	private String contactPhone;
	/**
	 * 诊断
	 */
	private String diagnosis;
	/**
	 * 诊断结论
	 */
	private String diagnosisConclusion;
	/**
	 * 诊断建议
	 */
	private String diagnosisProposal;
	/**
	 * 医嘱
	 */
	private String doctorAdvice;
	/**
	 * 健康指导
	 */
	private String healthGuidance;
	/**
	 * 建议转诊医院
	 */
	private String suggestHospital;
	/**
	 * 检查结果
	 */
	private String exam;
	/**
	 * 主要内容患方询问医师问题及医师解答
	 */
	private String requirement;
	/**
	 * HIS摘要
	 */
	private String hisSummary;
	/**
	 * 身份证ID
	 */
	private String idCard;
	/**
	 * 注意事项
	 */
	private String attentions;
	/**
	 * 病历图片
	 */
	private ArrayList<PhotoBean> imgs;
	/**
	 * 就诊过吗？
	 */
	private int visited;
	/**
	 * 病情描述
	 */
	private String medicalHistory;
	/**
	 * 手术患者姓名
	 */
	private String patientName;
	/**
	 * 手术日期开始
	 */
	private String opStartDate;
	/**
	 * 手术日期结束
	 */
	private String opEndDate;
	/**
	 * 手术时间
	 */
	private String opDateTime;
	/**
	 * 生日
	 */
	private String birthDay;
	/**
	 * 手术名称
	 */
	private String opName;
	/**
	 * 手术地点
	 */
	private String opHospital;
	/**
	 * 麻醉模式
	 */
	private String anesthesiaMode;
	/**
	 * 病室号
	 */
	private String sickroomNo;
	/**
	 * 手术情况
	 */
	private String surgerySituation;
	/**
	 * 疗程
	 */
	private String treatmentCourse;
	/**
	 * 麻醉师
	 */
	private String anesthesiologist;
	/**
	 * 手术部位
	 */
	private String opPosition;
	/**
	 * 治疗科室
	 */
	private String opDepartment;
	/**
	 * 套餐类型
	 */
	private String servicePackageType;
	/**
	 * Kept as text like the other dates; nothing here checks its format or compares it with
	 * requestDate or effectiveDate.
	 */
	private String appointmentDate;
	/**
	 * Plain int with no range check; a record whose type was never set reads 0, which looks the
	 * same as a real type 0.
	 */
	private int orderType;
	/**
	 * Nested patient object stored by reference; no code keeps it in step with patientId,
	 * patientName, sex or idCard on this record.
	 */
	private PatientBean patient;
	/**
	 * Reads 0 when never set; it is assigned separately and is not read from the nested patient.
	 */
	private long patientId;
	/**
	 * City and area are held as names only, with no matching id fields in this record.
	 */
	private String cityName;
	private String countryName;
	/**
	 * 申请的时间
	 */
	private String requestDate;
	/**
	 * 生效日期
	 */
	private String effectiveDate;
	/**
	 * 服务结束时间
	 */
	private String reviewDate;
	/**
	 * 付款日期
	 */
	private String payDate;
	/**
	 * Separate from requestDate and payDate; each date has its own setter and none is computed
	 * from another.
	 */
	private String applyDate;
	/**
	 * 支付金额
	 */
	private String price;
	/**
	 * 金额单位
	 */
	private String priceUnit;
	/**
	 * 状态
	 */
	private int status;
	/**
	 * Display text for the status, stored apart from the int status, so setting one leaves the
	 * other unchanged.
	 */
	private String statusDesc;
	/**
	 * Order number as text, distinct from the numeric id; the two are set through separate
	 * setters.
	 */
	private String orderNo;
	/**
	 * 转诊方式类型名称
	 */
	private String transferTypeName;
	/**
	 * 拒绝原因
	 */
	private String refuseReason;
	/**
	 * 支付方式类型(即支付状态)
	 */
	private String isPay;
	/**
	 * 转诊方式类型id
	 */
	private int transferType;
	/**
	 * 服务内容类型
	 */
	private String assignType;
	/**
	 * 回复时间
	 */
	private String resonseDate;
	/**
	 * 审核通过的医生所在机构名称集
	 */
	private String preAccptHospitalNames;
	/**
	 * 审核通过的医生名称集
	 */
	private String preAccptDoctorNames;
	/**
	 * groupId
	 */
	private String groupId;
	/**
	 * 根据groupId查出的对象集合
	 */
	private ArrayList<OrderBean> children;
	/**
	 * 是否支付
	 */
	private boolean payed;
	/**
	 * 申请医院名称
	 */
	private String requestHospitalName;
	/**
	 * 申请医生姓名
	 */
	private String requestName;
	/**
	 * Requesting side's account as a long, 0 until set; it sits beside requestName and
	 * requestHospitalName but is not derived from them.
	 */
	private long requestAccount;
	/**
	 * 响应医院名称
	 */
	private String responseHospitalName;
	/**
	 * 响应医生姓名
	 */
	private String responseName;
	/**
	 * Same shape as requestAccount for the responding side, also 0 until set.
	 */
	private long responseAccount;
	/**
	 * 性别
	 */
	private String sex;
	/**
	 * 是否已读（0表示未读，1表示已读）
	 */
	private int readFlag;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAdmissionNo() {
		return admissionNo;
	}

	public void setAdmissionNo(String admissionNo) {
		this.admissionNo = admissionNo;
	}

	public String getAnesthesiaMode() {
		return anesthesiaMode;
	}

	public void setAnesthesiaMode(String anesthesiaMode) {
		this.anesthesiaMode = anesthesiaMode;
	}

	public String getAnesthesiologist() {
		return anesthesiologist;
	}

	public void setAnesthesiologist(String anesthesiologist) {
		this.anesthesiologist = anesthesiologist;
	}

	public String getApplyDate() {
		return applyDate;
	}

	public void setApplyDate(String applyDate) {
		this.applyDate = applyDate;
	}

	public String getAppointmentDate() {
		return appointmentDate;
	}

	public void setAppointmentDate(String appointmentDate) {
		this.appointmentDate = appointmentDate;
	}

	public String getAssignType() {
		return assignType;
	}

	public void setAssignType(String assignType) {
		this.assignType = assignType;
	}

	public String getAttentions() {
		return attentions;
	}

	public void setAttentions(String attentions) {
		this.attentions = attentions;
	}

	public String getBedNo() {
		return bedNo;
	}

	public void setBedNo(String bedNo) {
		this.bedNo = bedNo;
	}

	public String getBirthDay() {
		return birthDay;
	}

	public void setBirthDay(String birthDay) {
		this.birthDay = birthDay;
	}

	/**
	 * Returns the stored list itself, so adding or removing entries through the result changes
	 * this record's children; null until setChildren runs.
	 */
	public ArrayList<OrderBean> getChildren() {
		return children;
	}

	/**
	 * Keeps the caller's list reference rather than a copy, so later changes to that list show up
	 * here.
	 */
	public void setChildren(ArrayList<OrderBean> children) {
		this.children = children;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	/**
	 * Reads 0 when never set, the same as an id of 0.
	 */
	public long getConjoinedTwinsId() {
		return conjoinedTwinsId;
	}

	public void setConjoinedTwinsId(long conjoinedTwinsId) {
		this.conjoinedTwinsId = conjoinedTwinsId;
	}

	public String getConjoinedTwinsName() {
		return conjoinedTwinsName;
	}

	public void setConjoinedTwinsName(String conjoinedTwinsName) {
		this.conjoinedTwinsName = conjoinedTwinsName;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public String getDiagnosis() {
		return diagnosis;
	}

	public void setDiagnosis(String diagnosis) {
		this.diagnosis = diagnosis;
	}

	public String getDiagnosisConclusion() {
		return diagnosisConclusion;
	}

	public void setDiagnosisConclusion(String diagnosisConclusion) {
		this.diagnosisConclusion = diagnosisConclusion;
	}

	public String getDiagnosisProposal() {
		return diagnosisProposal;
	}

	public void setDiagnosisProposal(String diagnosisProposal) {
		this.diagnosisProposal = diagnosisProposal;
	}

	public String getDoctorAdvice() {
		return doctorAdvice;
	}

	public void setDoctorAdvice(String doctorAdvice) {
		this.doctorAdvice = doctorAdvice;
	}

	public String getEffectiveDate() {
		return effectiveDate;
	}

	public void setEffectiveDate(String effectiveDate) {
		this.effectiveDate = effectiveDate;
	}

	public String getExam() {
		return exam;
	}

	public void setExam(String exam) {
		this.exam = exam;
	}

	/**
	 * groupId is text, and nothing fills children from it; both must be set on their own.
	 */
	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getHealthGuidance() {
		return healthGuidance;
	}

	public void setHealthGuidance(String healthGuidance) {
		this.healthGuidance = healthGuidance;
	}

	public String getHisSummary() {
		return hisSummary;
	}

	public void setHisSummary(String hisSummary) {
		this.hisSummary = hisSummary;
	}

	/**
	 * Record id as a long, 0 until setId runs.
	 */
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	/**
	 * Returns the live image list or null when none was set; iterating a null result throws
	 * NullPointerException.
	 */
	public ArrayList<PhotoBean> getImgs() {
		return imgs;
	}

	/**
	 * Stores the given list reference as is, so the caller and this record share one list.
	 */
	public void setImgs(ArrayList<PhotoBean> imgs) {
		this.imgs = imgs;
	}

	/**
	 * Payment type as text, null when never set, and independent of the boolean payed.
	 */
	public String getIsPay() {
		return isPay;
	}

	public void setIsPay(String isPay) {
		this.isPay = isPay;
	}

	public String getMedicalHistory() {
		return medicalHistory;
	}

	public void setMedicalHistory(String medicalHistory) {
		this.medicalHistory = medicalHistory;
	}

	/**
	 * Set independently of opStartDate and opEndDate; the three are never checked against each
	 * other.
	 */
	public String getOpDateTime() {
		return opDateTime;
	}

	public void setOpDateTime(String opDateTime) {
		this.opDateTime = opDateTime;
	}

	public String getOpDepartment() {
		return opDepartment;
	}

	public void setOpDepartment(String opDepartment) {
		this.opDepartment = opDepartment;
	}

	public String getOpEndDate() {
		return opEndDate;
	}

	public void setOpEndDate(String opEndDate) {
		this.opEndDate = opEndDate;
	}

	public String getOpHospital() {
		return opHospital;
	}

	public void setOpHospital(String opHospital) {
		this.opHospital = opHospital;
	}

	public String getOpName() {
		return opName;
	}

	public void setOpName(String opName) {
		this.opName = opName;
	}

	public String getOpPosition() {
		return opPosition;
	}

	public void setOpPosition(String opPosition) {
		this.opPosition = opPosition;
	}

	public String getOpStartDate() {
		return opStartDate;
	}

	public void setOpStartDate(String opStartDate) {
		this.opStartDate = opStartDate;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	/**
	 * Returns the nested PatientBean reference, so edits to it alter this record's patient; null
	 * until set.
	 */
	public PatientBean getPatient() {
		return patient;
	}

	public void setPatient(PatientBean patient) {
		this.patient = patient;
	}

	public long getPatientId() {
		return patientId;
	}

	public void setPatientId(long patientId) {
		this.patientId = patientId;
	}

	public String getPatientName() {
		return patientName;
	}

	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}

	public String getPayDate() {
		return payDate;
	}

	public void setPayDate(String payDate) {
		this.payDate = payDate;
	}

	/**
	 * Boolean getter with the get prefix; it returns false until setPayed(true) is called and does
	 * not look at isPay.
	 */
	public boolean getPayed() {
		return payed;
	}

	public void setPayed(boolean payed) {
		this.payed = payed;
	}

	/**
	 * Several names come back as one String; no splitting happens here, so any separator is
	 * whatever the setter was given.
	 */
	public String getPreAccptDoctorNames() {
		return preAccptDoctorNames;
	}

	public void setPreAccptDoctorNames(String preAccptDoctorNames) {
		this.preAccptDoctorNames = preAccptDoctorNames;
	}

	public String getPreAccptHospitalNames() {
		return preAccptHospitalNames;
	}

	public void setPreAccptHospitalNames(String preAccptHospitalNames) {
		this.preAccptHospitalNames = preAccptHospitalNames;
	}

	/**
	 * Amount comes back as the exact text stored; no numeric parsing happens here, and the unit
	 * sits in the separate priceUnit field.
	 */
	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPriceUnit() {
		return priceUnit;
	}

	public void setPriceUnit(String priceUnit) {
		this.priceUnit = priceUnit;
	}

	/**
	 * With 0 meaning unread and 1 read, a record whose flag was never set reads as unread, since
	 * an int field starts at 0.
	 */
	public int getReadFlag() {
		return readFlag;
	}

	/**
	 * Accepts any int, not only 0 or 1; no range check is made.
	 */
	public void setReadFlag(int readFlag) {
		this.readFlag = readFlag;
	}

	public String getRefuseReason() {
		return refuseReason;
	}

	public void setRefuseReason(String refuseReason) {
		this.refuseReason = refuseReason;
	}

	public long getRequestAccount() {
		return requestAccount;
	}

	public void setRequestAccount(long requestAccount) {
		this.requestAccount = requestAccount;
	}

	public String getRequestDate() {
		return requestDate;
	}

	public void setRequestDate(String requestDate) {
		this.requestDate = requestDate;
	}

	public String getRequestHospitalName() {
		return requestHospitalName;
	}

	public void setRequestHospitalName(String requestHospitalName) {
		this.requestHospitalName = requestHospitalName;
	}

	public String getRequestName() {
		return requestName;
	}

	public void setRequestName(String requestName) {
		this.requestName = requestName;
	}

	public String getRequirement() {
		return requirement;
	}

	public void setRequirement(String requirement) {
		this.requirement = requirement;
	}

	/**
	 * Reply time as text, held apart from reviewDate and effectiveDate.
	 */
	public String getResonseDate() {
		return resonseDate;
	}

	public void setResonseDate(String resonseDate) {
		this.resonseDate = resonseDate;
	}

	/**
	 * Returns 0 when no responding account was set.
	 */
	public long getResponseAccount() {
		return responseAccount;
	}

	public void setResponseAccount(long responseAccount) {
		this.responseAccount = responseAccount;
	}

	public String getResponseHospitalName() {
		return responseHospitalName;
	}

	public void setResponseHospitalName(String responseHospitalName) {
		this.responseHospitalName = responseHospitalName;
	}

	public String getResponseName() {
		return responseName;
	}

	public void setResponseName(String responseName) {
		this.responseName = responseName;
	}

	public String getReviewDate() {
		return reviewDate;
	}

	public void setReviewDate(String reviewDate) {
		this.reviewDate = reviewDate;
	}

	public String getServicePackageType() {
		return servicePackageType;
	}

	public void setServicePackageType(String servicePackageType) {
		this.servicePackageType = servicePackageType;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSickroomNo() {
		return sickroomNo;
	}

	public void setSickroomNo(String sickroomNo) {
		this.sickroomNo = sickroomNo;
	}

	/**
	 * Raw status code, 0 if never set; its text lives separately in statusDesc and is not looked
	 * up from this value.
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStatusDesc() {
		return statusDesc;
	}

	public void setStatusDesc(String statusDesc) {
		this.statusDesc = statusDesc;
	}

	public String getSuggestHospital() {
		return suggestHospital;
	}

	public void setSuggestHospital(String suggestHospital) {
		this.suggestHospital = suggestHospital;
	}

	public String getSurgerySituation() {
		return surgerySituation;
	}

	public void setSurgerySituation(String surgerySituation) {
		this.surgerySituation = surgerySituation;
	}

	/**
	 * Numeric transfer type, 0 if unset; the name from getTransferTypeName is stored apart, not
	 * looked up from this id.
	 */
	public int getTransferType() {
		return transferType;
	}

	public void setTransferType(int transferType) {
		this.transferType = transferType;
	}

	public String getTransferTypeName() {
		return transferTypeName;
	}

	public void setTransferTypeName(String transferTypeName) {
		this.transferTypeName = transferTypeName;
	}

	public String getTreatmentCourse() {
		return treatmentCourse;
	}

	public void setTreatmentCourse(String treatmentCourse) {
		this.treatmentCourse = treatmentCourse;
	}

	/**
	 * Returns whatever int the setter received, or 0 when unset; values other than 0 and 1 pass
	 * through unchanged.
	 */
	public int getVisited() {
		return visited;
	}

	public void setVisited(int visited) {
		this.visited = visited;
	}

}
