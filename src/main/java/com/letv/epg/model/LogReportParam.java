/*
 * Holds the fields of one log report as plain mutable properties, plus a few helpers that derive
 * values. setAutoUuid builds uuid from stp, mac and ctime. setCtime() and setR() fill ctime and r
 * from the clock and a random number. setEnvUuid and setPlUuid snapshot the current uuid into
 * their own fields. The copy constructor duplicates a report field by field through the setters,
 * so shared values can be reused for a new report. The mark field chooses which group of fields
 * showAll writes to the debug log, so one object serves three report shapes.
 */
package com.letv.epg.model;

import com.letv.epg.util.AppUtils;

public class LogReportParam {
	/**
	 * Report shape selector, read here only by showAll: 0, 1 and 2 each log a different field
	 * group, and any other value logs nothing.
	 */
	private int mark;
	private String ver;
    private String colNm1;   
    private String colNm2;   
    private int p1;
    private int p2;
    private int p3;
    private int acode;   
    private String ac;
    private String stp;
    /**
     * Either set directly or derived by setAutoUuid; setEnvUuid and setPlUuid copy whatever it
     * holds at the moment they are called.
     */
    private String uuid;
    private String ty;
    private long ctime;
    private long ptime;
    private String uid;
    private String mac;
    private String ctid;
    private String cnm;
    private String sctid;
    private String ectid;
    private String cds;   
    private String cid;
    private String pid;
    private String vid;
    private String colid1;
    private String colid2;
    private int ry;
    private String url;
    private String py;
    private String ref;
    private int ilu;     
    private String r;
    private String ap;
    private String ctnm;
    private String cur_url;   
    private int ar;
    
    private String nt;     
    private String os;
    private String osv;
    private String app;
    private String ro;
    private String br;
    
    /**
     * Snapshots of uuid taken by setEnvUuid and setPlUuid; they do not follow later changes to
     * uuid and are not copied by the copy constructor.
     */
    private String envuuid;  
    private String pluuid;
	/**
	 * Derives uuid while stp and mac are still null and ctime is 0, so concatenation yields
	 * "nullnull0"; call setAutoUuid again after setting those three fields to get a value based on
	 * them.
	 */
	public LogReportParam(){  
		   setAutoUuid();
	}
	
	/**
	 * Copies each report field through its setter, including uuid, so the copy keeps the source's
	 * uuid instead of deriving one; envuuid and pluuid stay null in the copy, and a null source
	 * throws NullPointerException.
	 */
	public LogReportParam(LogReportParam param){
	
		
		setMark(param.getMark());
		setVer(param.getVer());
		setP1(param.getP1());
		setP2(param.getP2());
		setP3(param.getP3());
		setAc(param.getAc());
		setStp(param.getStp());
		setUuid(param.getUuid());
		setTy(param.getTy());
		setCtime(param.getCtime());
		setPtime(param.getPtime());
		setUid(param.getUid());
		setMac(param.getMac());
		setCtid(param.getCtid());
		setCnm(param.getCnm());
		setSctid(param.getSctid());
		setEctid(param.getEctid());
		setCds(param.getCds());
		setCid(param.getCid());
		setPid(param.getPid());
		setVid(param.getVid());
		setRy(param.getRy());
		setUrl(param.getUrl());
		setPy(param.getPy());
		setRef(param.getRef());
		
		setR(param.getR());
		
		setAp(param.getAp());
		setCtnm(param.getCtnm());
		setIlu(param.getIlu());
		
		setCurUrl(param.getCurUrl());
		setAcode(param.getAcode());				
		setColid1(param.getColid1());
		setColid2(param.getColid2());		
		setAr(param.getAr());
		
		setNt(param.getNt());
		setOs(param.getOs());
		setOsv(param.getOsv());	
		setApp(param.getApp());
		setRo(param.getRo());
		setBr(param.getBr());
		
		setColNm1(param.getColNm1());
		setColNm2(param.getColNm2());
		
	}

	public void setMark(int mark){
		this.mark = mark;
	}
	
	 public int getMark(){
		return mark;
	}
	 
	 
	 public void setColNm1(String colNm1){
			this.colNm1 = colNm1;
		}
		
		 public String getColNm1(){
			return colNm1;
		}
		 
		 public void setColNm2(String colNm2){
				this.colNm2 = colNm2;
			}
			
			 public String getColNm2(){
				return colNm2;
			}
	
	public void setVer(String ver){
		this.ver = ver;
	}
	
	public String getVer(){
		return ver;
	}
	
	
	
	public void setP2(int p2){
		this.p2 = p2;
	}
	
	public int getP2(){
		return p2;
	}
	
	public void setP3(int p3){
		this.p3 = p3;
	}
	
	public int getP3(){
		return p3;
	}
	
	public void setAc(String ac){
		this.ac = ac;
	}
	
	public String getAc(){
		return ac;
	}
	
	public void setStp(String stp){
		this.stp = stp;
	}
	
	public String getStp(){
		return stp;
	}
	
	/**
	 * Concatenates the current stp, mac and ctime with no separator, and a null field appears as
	 * "null"; for example stp "A", mac "B" and ctime 5 give "AB5", so call it after those three
	 * are set.
	 */
	public void setAutoUuid(){
		uuid = getStp() + getMac() + getCtime();
	}
	
	public void setUuid(String uuid){
		this.uuid = uuid;
	}
	
	public String getUuid(){
		return uuid;
	}
	
	public void setTy(String ty){
		this.ty = ty;
	}
	
	public String getTy(){
		return ty;
	}
	
	/**
	 * Stamps ctime with the current wall-clock time in milliseconds since the epoch; the overload
	 * below stores an explicit value instead.
	 */
	public void setCtime(){
		ctime = System.currentTimeMillis();
	}
	
	public void setCtime(long ctime){
		this.ctime = ctime;
	}
	
	public long getCtime(){
		return ctime;
	}
	
	public void setPtime(long ptime){
		this.ptime = ptime;
	}
	
	public long getPtime(){
		return ptime;
	}
	
	public void setUid(String uid){
		this.uid = uid;
	}
	
	public String getUid(){
		return uid;
	}
	
	public void setMac(String mac){
		this.mac = mac;
	}
	
	public String getMac(){
		return mac;
	}
	
	public void setCtid(String ctid){
		this.ctid = ctid;
	}
	
	public String getCtid(){
		return ctid;
	}
	
	public void setCnm(String cnm){
		// Both branches store the argument unchanged, so a null name stays null.
		if(cnm == null){
			this.cnm = null;
		}else{
			this.cnm = cnm;			
		}		
	}
	
	public String getCnm(){
		return cnm;
	}
	
	
	public void setSctid(String sctid){
		this.sctid = sctid;
	}
	
	public String getSctid(){
		return sctid;
	}
	
	
	public void setEctid(String ectid){
		this.ectid = ectid;
	}
	
	public String getEctid(){
		return ectid;
	}
	
	public void setCds(String cds){
		this.cds = cds;
	}
	
	public String getCds(){
		return cds;
	}

	public void setCid(String cid){
		this.cid = cid;
	}
	
	public String getCid(){
		return cid;
	}
	
	public void setPid(String pid){
		this.pid = pid;
	}
	
	public String getPid(){
		return pid;
	}
	
	public void setVid(String vid){
		this.vid = vid;
	}
	
	public String getVid(){
		return vid;
	}
		
	public void setRy(int ry){
		this.ry = ry;
	}
	
	public int getRy(){
		return ry;
	}
	
	public void setUrl(String url){
		if(url == null){
			this.url = null;
		}else{
			this.url = url;			
		}
	}
	
	public String getUrl(){
		return url;
	}
	
	public void setPy(String py){
		this.py = py;
	}
	
	public String getPy(){
		return py;
	}
	
	public void setRef(String ref){
		this.ref = ref;
	}
	
	public String getRef(){
		return ref;
	}
	
	
	
    /**
     * Math.random() lies in [0, 1), so the product lies in [0, 1000000000) and the cast truncates
     * toward zero, giving a decimal string of at most nine digits; 0.1234567891 becomes
     * 123456789.1 and then "123456789".
     */
    public void setR(){
    	double randomNum = Math.random() * 1000000000;
    	long sendByClientIndex = (long)randomNum;
    	this.r = String.valueOf(sendByClientIndex);
	}
    
    public void setR(String r){
    	this.r = r;
	}
	
	public String getR(){
		return r;
	}
	
	
    
	public void setP1(int p1){
		this.p1 = p1;
	}
	
	public int getP1(){
		return p1;
	}
	
	
	public void setAp(String ap){
		this.ap = ap;
	}
	
	public String getAp(){
		return ap;
	}
	
	public void setCtnm(String ctnm){
		this.ctnm = ctnm;
	}
	
	public String getCtnm(){
		return ctnm;
	}


	
	public void setIlu(int ilu){
		this.ilu = ilu;
	}
	
	public int getIlu(){
		return ilu;
	}

	public void setCurUrl(String cur_url){
		if(cur_url == null){
			this.cur_url = null;
		}else{
			this.cur_url = cur_url;			
		}		
	}
	
	public String getCurUrl(){
		return cur_url;
	}
	
	public void setAcode(int acode){
		this.acode = acode;
	}
	
	public int getAcode(){
		return acode;
	}

	public void setColid1(String colid1){
		this.colid1 = colid1;
	}
	
	public String getColid1(){
		return colid1;
	}
	
	public void setColid2(String colid2){
		this.colid2 = colid2;
	}
	
	public String getColid2(){
		return colid2;
	}							
	
	public void setAr(int ar){
		this.ar = ar;
	}
	
	public int getAr(){
		return ar;
	}	
	
	public void setNt(String nt){
		this.nt = nt;
	}
	
	public String getNt(){
		return nt;
	}	
	
	
	public void setOs(String os){
		this.os = os;
	}
	
	public String getOs(){
		return os;
	}	

	public void setOsv(String osv){
		this.osv = osv;
	}
	
	public String getOsv(){
		return osv;
	}	

	public void setApp(String app){
		this.app = app;
	}
	
	public String getApp(){
		return app;
	}	


	public void setRo(String ro){
		this.ro = ro;
	}	
	
	
	public String getRo(){
		return ro;
	}	

	public void setBr(String br){
		this.br = br;
	}	
	
	public String getBr(){
		return br;
	}	

	
	/**
	 * Copies the uuid held at call time, so call it after uuid is final for this report.
	 */
	public void setEnvUuid(){
		envuuid= uuid;
	}	
	public String getEnvUuid(){
		return envuuid;
	}
	
	public void setPlUuid(){
		pluuid = uuid;
	}
	public String getPlUuid(){
		return pluuid;
	}

	/**
	 * Writes one debug line tagged "LogTagP" and prefixed with msg. Mark 0 adds nt, os, osv, app,
	 * ro and br to the common fields. Mark 1 adds acode, ap, ar, colid1, colid2, cnm, the content
	 * ids, cur_url and ilu. Mark 2 adds ac, ty, ptime, cds, ctid, ectid, sctid, ry, url, ref and
	 * py.
	 */
	public void showAll(String msg){
		switch(mark){
		case 0:
			AppUtils.debugLog("LogTagP", "LogReport show----"+msg+"--- mark:"+mark+" ver:"+ver+" p1:"+p1+" p2:"+p2+" stp:"+stp+" mac:"+mac+" ctime:"+ctime+" uuid:"+uuid+
					" nt:"+nt+" os:"+os+" osv:"+osv+" app:"+app+" ro:"+ro+" br:"+br+" r:"+r);		
			break;
		case 1:
			AppUtils.debugLog("LogTagP", "LogReport show----"+msg+"--- mark:"+mark+" ver:"+ver+" p1:"+p1+" p2:"+p2+" p3:"+p3+" acode:"+acode+" stp:"+stp+" mac:"+mac+" ap:"+ap+" ar:"+ar+" ctime:"+ctime+" colid1:"+colid1+
					" colid2:"+colid2+" cnm:"+cnm+" cid:"+cid+" pid:"+pid+" vid:"+vid+" uid:"+uid+" uuid:"+uuid+" cur_url:"+cur_url+
					" ilu:"+ilu+" r:"+r);
			break;
		case 2:
			AppUtils.debugLog("LogTagP", "LogReport show----"+msg+"--- mark:"+mark+" ver:"+ver+" p1:"+p1+" p2:"+p2+" p3:"+p3+" ac:"+ac+" stp:"+stp+" ty:"+ty+" uuid:"+uuid+" ctime:"+ctime+" ptime:"+ptime+
					" uid:"+uid+" mac:"+mac+" cnm:"+cnm+" cds:"+cds+" cid:"+cid+" pid:"+pid+" vid:"+vid+" ctid:"+ctid+" ectid:"+ectid+" sctid:"+sctid+" ry:"+ry+" url:"+url+
					" ref:"+ref+" py:"+py+" r:"+r);
			break;
		// Unknown mark values produce no log output.
		default:
			break;
		}
	}
}
