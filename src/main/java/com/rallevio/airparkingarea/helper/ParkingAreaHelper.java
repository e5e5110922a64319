/*
 * Fetches live parking occupancy for several airports from public open-API XML feeds and turns
 * each parking lot into a ParkingAreaVo holding free spaces, a timestamp and a map point. A caller
 * passes an airport TYPE code. getUrl maps that code to a request URL, one of two parsers reads
 * every item element, and getMapPoint attaches coordinates by matching the lot's raw name.
 * getInchunParkingArea handles the TYPE_INCHUN feed's field names and timestamp format, while
 * getParkingArea handles the feed shared by the other codes. Every member is static, and each call
 * opens its own connection and date formatter, so nothing is shared between calls.
 */
package com.rallevio.airparkingarea.helper;

import com.rallevio.airparkingarea.beans.ParkingAreaVo;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import net.daum.mf.map.api.MapPoint;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ParkingAreaHelper {

	

	/**
	 * Each airport has a TYPE code, a display NAME and a URL. getUrl and getMapPoint compare
	 * against the TYPE code, and for the non-INCHUN airports the same code also appears as the
	 * schAirportCode query value.
	 */
	public static String TYPE_INCHUN="INCHUN";
	public static  String NAME_INCHUN ="인천공항";
	/**
	 * The URL fields below concatenate this key during class initialization, so reassigning
	 * SERVICE_KEY later does not change them.
	 */
	private static String SERVICE_KEY="YOUR_SERVICE_KEY";
	/**
	 * numOfRows=30 asks for up to 30 rows in a single page, and only one request is made per call.
	 */
	public static String URL_INCHUN="http://openapi.airport.kr/openapi/service/StatusOfParking/getTrackingParking?ServiceKey="+SERVICE_KEY+"&numOfRows=30";
	
	public static String TYPE_GIMPO="GMP";
	public static String NAME_GIMPO="김포공항";
	public static String URL_GIMPO="http://openapi.airport.co.kr/service/rest/AirportParking/airportparkingRT?schAirportCode=GMP&serviceKey="+SERVICE_KEY;
	
	public static String TYPE_GIMHAE="PUS";
	public static String NAME_GIMHAE="김해공항";
	public static String URL_GIMHAE="http://openapi.airport.co.kr/service/rest/AirportParking/airportparkingRT?schAirportCode=PUS&serviceKey="+SERVICE_KEY;
	
	public static String TYPE_JEJU="CJU";
	public static String NAME_JEJU="제주공항";
	public static String URL_JEJU="http://openapi.airport.co.kr/service/rest/AirportParking/airportparkingRT?schAirportCode=CJU&serviceKey="+SERVICE_KEY;
	
	public static String TYPE_DAEGU="TAE";
	public static String NAME_DAEGU="대구공항";
	public static String URL_DAEGU="http://openapi.airport.co.kr/service/rest/AirportParking/airportparkingRT?schAirportCode=TAE&serviceKey="+SERVICE_KEY;
	
	public static String TYPE_ULSAN="USN";
	public static String NAME_ULSAN="울산공항";
	public static String URL_ULSAN="http://openapi.airport.co.kr/service/rest/AirportParking/airportparkingRT?schAirportCode=USN&serviceKey="+SERVICE_KEY;
	
	public static String TYPE_GWANGJU="KWJ";
	public static String NAME_GWANGJU="광주공항";
	public static String URL_GWANGJU="http://openapi.airport.co.kr/service/rest/AirportParking/airportparkingRT?schAirportCode=KWJ&serviceKey="+SERVICE_KEY;

	public static String TYPE_GUNSAN="KUV";
	public static String NAME_GUNSAN="군산공항";
	public static String URL_GUNSAN="http://openapi.airport.co.kr/service/rest/AirportParking/airportparkingRT?schAirportCode=KUV&serviceKey="+SERVICE_KEY;
	
	public static String TYPE_YEUSU="RSU";
	public static String NAME_YEUSU="여수공항";
	public static String URL_YEUSU="http://openapi.airport.co.kr/service/rest/AirportParking/airportparkingRT?schAirportCode=RSU&serviceKey="+SERVICE_KEY;
	
	public static String TYPE_WANJU="WJU";
	public static String NAME_WANJU="원주공항";
	public static String URL_WANJU="http://openapi.airport.co.kr/service/rest/AirportParking/airportparkingRT?schAirportCode=WJU&serviceKey="+SERVICE_KEY;

	/**
	 * These substrings are replaced only in the display names. getMapPoint is still given the
	 * unreplaced text, because its keys contain the raw T1/T2 prefixes.
	 */
	public static String T1="T1";
	public static String T1_NAME="제1터미널";
	public static String T2="T2";
	public static String T2_NAME="제2터미널";
	
	/**
	 * 인천
	 */
	public static ArrayList<ParkingAreaVo> getInchunParkingArea() throws Exception {

		// Requests the TYPE_INCHUN feed and builds one ParkingAreaVo per item, using the floor,
		// parking, parkingarea and datetm children.
		ArrayList<ParkingAreaVo> list=new ArrayList<ParkingAreaVo>();
		URL url=null;
		HttpURLConnection conn=null;
		InputStreamReader isr=null;
		String  serviceUrl=getUrl(TYPE_INCHUN);
		
		// A datetm value that does not fit this pattern makes sdf.parse throw. That parse is not
		// wrapped in a try, so the exception leaves the method and no list is returned.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmss.SSS");
		try {
			url=new URL(serviceUrl);
			conn=(HttpURLConnection) url.openConnection();
			// Both the connect and read limits are 3000 ms, so a stalled server surfaces as an
			// exception to the caller instead of blocking indefinitely.
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(3000);
			isr=new InputStreamReader(conn.getInputStream(),"UTF-8");
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			try {
				// This rejects any response containing a DOCTYPE declaration. Parsers that do not
				// recognise the feature throw here, the exception is ignored, and parsing
				// continues without the setting.
				documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (Exception ignored) {}
			DocumentBuilder db=documentBuilderFactory.newDocumentBuilder();

			InputSource is=new InputSource(isr);



			Document document=db.parse(is);

			XPathFactory xPathFactory = XPathFactory.newInstance();
			XPath xpath =  xPathFactory.newXPath();

			// //item selects item elements at any depth, so the loop does not depend on where the
			// list sits in the response envelope.
			XPathExpression  expr = xpath.compile("//item");
			
			NodeList nl=(NodeList) expr.evaluate(document, XPathConstants.NODESET);

			for(int i=0;i<nl.getLength();i++){
				Node it=nl.item(i);
				
				String parkingName=null;
				int parkingUsedCnt=0;
				int parkingTotalCnt=0;
				Date inputDT=null;
				MapPoint mp=null;

				// Child nodes include whitespace text nodes. Their names match no branch, so they
				// are skipped.
				for(int j=0;j<it.getChildNodes().getLength();j++){
					Node attribute=it.getChildNodes().item(j);
					if("floor".equals(attribute.getNodeName())){
						parkingName=attribute.getTextContent();
						parkingName=parkingName.replace(T1,T1_NAME).replace(T2, T2_NAME);
						// The raw text is passed here rather than parkingName. After replacement
						// the name no longer matches getMapPoint's keys and would always get the
						// fallback point.
						mp=getMapPoint(TYPE_INCHUN,attribute.getTextContent());
				
					}else if("parking".equals(attribute.getNodeName())){
						try{
							parkingUsedCnt=Integer.parseInt(attribute.getTextContent());
						}catch(Exception e){
							// A missing or non-numeric count becomes 0 instead of aborting the
							// whole list.
							parkingUsedCnt=0;
						}
					}else if("parkingarea".equals(attribute.getNodeName())){
						try{
							parkingTotalCnt=Integer.parseInt(attribute.getTextContent());	
						}catch(Exception e){
							parkingTotalCnt=0;
						}
					}else if("datetm".equals(attribute.getNodeName())){
						inputDT=sdf.parse(attribute.getTextContent());
					}
					
				}
				// The subtraction runs only after all children have been read. If parkingarea
				// failed to parse, the total stays 0, so a used count of 250 yields -250. An item
				// with no floor child is still added, with a null name and map point.
				int parkingAvailableCnt=parkingTotalCnt-parkingUsedCnt;
				list.add(new ParkingAreaVo(parkingName,parkingAvailableCnt,inputDT,mp));
				

			}



		} finally{
			// Each cleanup step is wrapped on its own, so one failing does not skip the other. If
			// opening failed before conn or isr was assigned, the resulting exception is swallowed
			// and the original exception propagates.
			try{
				conn.disconnect();
			}catch(Exception ignored){}
			try{
				isr.close();
			}catch(Exception ignored){}
		}
		return list;

	}

	/**
	 * Same fetch and XPath flow as getInchunParkingArea, but it reads the shared feed's element
	 * names and skips the reservation lot.
	 */
	public static ArrayList<ParkingAreaVo> getParkingArea(String type) throws Exception {
		ArrayList<ParkingAreaVo> list=new ArrayList<ParkingAreaVo>();
		URL url=null;
		HttpURLConnection conn=null;
		InputStreamReader isr=null;
		String  serviceUrl=getUrl(type);
		// Date and time arrive in separate elements and are concatenated without a separator,
		// which is why the day is followed directly by the hour in this pattern.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
		try {
			url=new URL(serviceUrl);
			conn=(HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(3000);
			isr=new InputStreamReader(conn.getInputStream(),"UTF-8");
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			try {
				documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (Exception ignored) {}
			DocumentBuilder db=documentBuilderFactory.newDocumentBuilder();
			InputSource is=new InputSource(isr);

			Document document=db.parse(is);

			XPathFactory xPathFactory = XPathFactory.newInstance();
			XPath xpath =  xPathFactory.newXPath();
			

			XPathExpression  expr = xpath.compile("//item");
			NodeList nl=(NodeList) expr.evaluate(document, XPathConstants.NODESET);
			for(int i=0;i<nl.getLength();i++){
				Node it=nl.item(i);
				String parkingName=null;
				String parkingDate=null;
				String parkingTime=null;
				int parkingUsedCnt=0;
				int parkingTotalCnt=0;
				Date date=null;
				MapPoint mp=null;
				for(int j=0;j<it.getChildNodes().getLength();j++){
					Node attribute=it.getChildNodes().item(j);
					if("parkingAirportCodeName".equals(attribute.getNodeName())){
						parkingName=attribute.getTextContent().replace(T1,T1_NAME).replace(T2, T2_NAME);
						
						// 예약주차장은 목록에서 제외
						if("[상세]예약주차장".equals(parkingName)) {
							parkingName=null;
							// break stops reading the remaining children. The null name is what
							// filters this item out below, while the date parsing still runs for
							// it.
							break;
						}
						// The raw element text is passed here, not the replaced name, so the
						// getMapPoint keys stay comparable.
						mp=getMapPoint(type,attribute.getTextContent());
					}else if("parkingIstay".equals(attribute.getNodeName())){
						try{
							parkingUsedCnt=Integer.parseInt(attribute.getTextContent());
						}catch(Exception e){
							parkingUsedCnt=0;
						}
					}else if("parkingFullSpace".equals(attribute.getNodeName())){
						try{
							parkingTotalCnt=Integer.parseInt(attribute.getTextContent());	
						}catch(Exception e){
							parkingTotalCnt=0;
						}
					}else if("parkingGetdate".equals(attribute.getNodeName())){
						parkingDate=attribute.getTextContent();
					}else if("parkingGettime".equals(attribute.getNodeName())) {
						parkingTime=attribute.getTextContent();
					}
				}
				try{
					// If either element was absent, the concatenation contains the text "null" and
					// parsing fails. In that case the item is stamped with the current time.
					date = sdf.parse(parkingDate+parkingTime);
				}catch(Exception e) {
					date=Calendar.getInstance().getTime();
				}
				// Here the value is parkingFullSpace minus parkingIstay, for example 500 - 320 = 180.
				int parkingAvailableCnt=parkingTotalCnt-parkingUsedCnt;
				// This null check is the only filter, so items lacking parkingAirportCodeName are
				// dropped as well as the reservation lot.
				if(parkingName!=null) {
					list.add(new ParkingAreaVo(parkingName,parkingAvailableCnt,date,mp));	
				}
			}
		} finally{
			try{
				conn.disconnect();
			}catch(Exception ignored){}
			try{
				isr.close();
			}catch(Exception ignored){}
		}
		return list;

	}


	/**
	 * Comparison is exact and case-sensitive. An unknown or null type leaves url null.
	 */
	public static String getUrl(String type) {
		String url=null;
		if(TYPE_INCHUN.equals(type)){
			url=URL_INCHUN;	
		}else if(TYPE_GIMPO.equals(type)) {
			url=URL_GIMPO;
		}else if(TYPE_GIMHAE.equals(type)) {
			url=URL_GIMHAE;
		}else if(TYPE_JEJU.equals(type)) {
			url=URL_JEJU;
		}else if(TYPE_DAEGU.equals(type)) {
			url=URL_DAEGU;
		}else if(TYPE_ULSAN.equals(type)) {
			url=URL_ULSAN;
		}else if(TYPE_GWANGJU.equals(type)) {
			url=URL_GWANGJU;
		}else if(TYPE_GUNSAN.equals(type)) {
			url=URL_GUNSAN;
		}else if(TYPE_YEUSU.equals(type)) {
			url=URL_YEUSU;
		}else if(TYPE_WANJU.equals(type)) {
			url=URL_WANJU;
		}
		return url;
	}
	
	/**
	 * Returns a WCONG map point for a lot name within an airport type. Names are matched character
	 * for character against the feed's raw text, and each known type falls back to a default point
	 * when the name is not listed.
	 */
	public static MapPoint getMapPoint(String type, String airportCodeName) {
		 MapPoint coord=null;
	
		// Several floors of one building share a single point. Any unmatched TYPE_INCHUN name
		// falls back to the same point as the T1 short-term floors.
		if(TYPE_INCHUN.equals(type)) {
			if("T1 단기주차장지상층".equals(airportCodeName)
					||"T1 단기주차장지하1층".equals(airportCodeName)
					||"T1 단기주차장지하2층".equals(airportCodeName)
					||"T1 단기주차장지하3층".equals(airportCodeName)) {

				coord = MapPoint.mapPointWithWCONGCoord(378875, 1097041.25);
			}else if("T1 장기 P1 주차장".equals(airportCodeName)){
				coord = MapPoint.mapPointWithWCONGCoord(379814, 1096729);
			}else if("T1 장기 P1 주차타워".equals(airportCodeName)){
				coord = MapPoint.mapPointWithWCONGCoord(379502, 1096830);
			}else if("T1 장기 P2 주차장".equals(airportCodeName)){
				coord = MapPoint.mapPointWithWCONGCoord(379115, 1096291);
			}else if("T1 장기 P2 주차타워".equals(airportCodeName)){
				coord = MapPoint.mapPointWithWCONGCoord(378925, 1096424);
			}else if("T1 장기 P3 주차장".equals(airportCodeName)){
				coord = MapPoint.mapPointWithWCONGCoord(379884, 1096146);
			}else if("T1 장기 P4 주차장".equals(airportCodeName)){
				coord = MapPoint.mapPointWithWCONGCoord(378869, 1095446);
			}else if("T2 단기주차장지상1층".equals(airportCodeName)
					||"T2 단기주차장지하M층".equals(airportCodeName)
					||"T2단기주차장지하1층".equals(airportCodeName)
					){
				coord = MapPoint.mapPointWithWCONGCoord(374607, 1103107);
			}else {
				coord = MapPoint.mapPointWithWCONGCoord(378875,1097041.25);
			}
		}else if(TYPE_GIMPO.equals(type)) {
			// These keys must equal the feed text exactly, including spacing and punctuation.
			// Otherwise the lot lands on the fallback point, which is the same as the second key's
			// point.
			if("국내선 제2주차장(일반/에약)".equals(airportCodeName)){
				coord = MapPoint.mapPointWithWCONGCoord(457435, 1127518);
			}else if("국내선 제1주차장".equals(airportCodeName)) {
				coord = MapPoint.mapPointWithWCONGCoord(456864, 1127949);
			}else if("국제선주차장".equals(airportCodeName)) {
				coord = MapPoint.mapPointWithWCONGCoord(456297, 1129171);
			}else if("화물청사 주차장".equals(airportCodeName)) {
				coord = MapPoint.mapPointWithWCONGCoord(457584, 1126657);
			}else {
				coord = MapPoint.mapPointWithWCONGCoord(456864, 1127949);
			}
		}else if(TYPE_GIMHAE.equals(type)) {
			if("P2여객".equals(airportCodeName)){
				coord = MapPoint.mapPointWithWCONGCoord(943860, 470381);
			}else if("P1여객".equals(airportCodeName)) {
				coord = MapPoint.mapPointWithWCONGCoord(944153, 469713);
			}else if("P4여객(화물)".equals(airportCodeName)) {
				coord = MapPoint.mapPointWithWCONGCoord(944296, 469228);
			}else if("P3여객(화물)".equals(airportCodeName)) {
				coord = MapPoint.mapPointWithWCONGCoord(944007, 471878);
			}else {
				coord = MapPoint.mapPointWithWCONGCoord(943860, 470381);
			}
		}else if(TYPE_JEJU.equals(type)) {
			if("화물주차장".equals(airportCodeName)){
				coord = MapPoint.mapPointWithWCONGCoord(383441.5625, 3621.5625);
			}else if("여객주차장".equals(airportCodeName)) {
				coord = MapPoint.mapPointWithWCONGCoord(382291, 3443);
			}else {
				coord = MapPoint.mapPointWithWCONGCoord(382291, 3443);
			}
		}else if(TYPE_DAEGU.equals(type)) {
			if("여객주차장".equals(airportCodeName)){
				coord = MapPoint.mapPointWithWCONGCoord(869740, 670193);
			}else if("화물주차장".equals(airportCodeName)) {
				coord = MapPoint.mapPointWithWCONGCoord(870238, 670050);
			}else {
				coord = MapPoint.mapPointWithWCONGCoord(869740, 670193);
			}
		}else if(TYPE_ULSAN.equals(type)) {
			// Both branches return the same point, so every lot name for this airport maps to one
			// location. The same holds for the three single-lot airports below.
			if("여객주차장".equals(airportCodeName)){
				coord = MapPoint.mapPointWithWCONGCoord(1033935.9375, 588761.5625);
			}else {
				coord = MapPoint.mapPointWithWCONGCoord(1033935.9375, 588761.5625);
			}
		}else if(TYPE_GWANGJU.equals(type)) {
			if("여객주차장".equals(airportCodeName)){
				coord = MapPoint.mapPointWithWCONGCoord(456735, 456809);
			}else if("화물주차장".equals(airportCodeName)){
				coord = MapPoint.mapPointWithWCONGCoord(456434.0625, 456617.1875);
			}else {
				coord = MapPoint.mapPointWithWCONGCoord(456735, 456809);
			}
		}else if(TYPE_GUNSAN.equals(type)) {
			if("여객주차장".equals(airportCodeName)){
				coord = MapPoint.mapPointWithWCONGCoord(413282, 674965);
			}else {
				coord = MapPoint.mapPointWithWCONGCoord(413282, 674965);
			}
		}else if(TYPE_YEUSU.equals(type)) {
			if("여객주차장".equals(airportCodeName)){
				coord = MapPoint.mapPointWithWCONGCoord(640208, 373819);
			}else {
				coord = MapPoint.mapPointWithWCONGCoord(640208, 373819);
			}
		}else if(TYPE_WANJU.equals(type)) {
			if("주차장".equals(airportCodeName)){
				coord = MapPoint.mapPointWithWCONGCoord(716158, 1100955);
			}else {
				coord = MapPoint.mapPointWithWCONGCoord(716158, 1100955);
			}
		}else {
			// An unknown type yields null, and the caller stores that null point in the
			// ParkingAreaVo.
			coord=null;
		}
		return coord;
	}

}
