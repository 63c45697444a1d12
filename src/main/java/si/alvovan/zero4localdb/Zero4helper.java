/*
 * Holds a SOAP client and two plain data types. callService wraps a method name and alternating
 * name/value parameters in a SOAP 1.1 envelope under NAMESPACE, posts it with a matching
 * SOAPAction header, and flattens the response into a map from element name to text. Contact is
 * the record the other screens store and list, and because it is an inner class, creating one
 * needs a Zero4helper instance.
 */
package si.alvovan.zero4localdb;

import android.util.Xml;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class Zero4helper
{
	static final String NAMESPACE="http://soap.example/";

	// calls a method of the service with name/value pairs and returns the answer's elements by name
	public static Map<String, String> callService(String url, String method, String... params) throws Exception
	{
		StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><" + method + " xmlns=\"" + NAMESPACE + "\">");
		// Parameters are read in pairs, and an odd trailing name is dropped, so ("a","1","b")
		// sends only <a>1</a>. Values are escaped for &, < and >, but names are inserted as given.
		for (int i = 0; i + 1 < params.length; i += 2)
			body.append("<" + params[i] + ">" + params[i + 1].replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</" + params[i] + ">");
		body.append("</" + method + "></soap:Body></soap:Envelope>");
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		con.setRequestProperty("SOAPAction", NAMESPACE + method);
		con.getOutputStream().write(body.toString().getBytes("UTF-8"));
		Map<String, String> answer = new HashMap<String, String>();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(con.getInputStream(), "UTF-8");
		String name = null;
		// Stores the text of each element under its name, so a repeated name keeps only its last
		// value, and text that follows a closing tag is skipped because name was reset to null.
		for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next())
		{
			if (e == XmlPullParser.START_TAG)
				name = parser.getName();
			else if (e == XmlPullParser.END_TAG)
				name = null;
			else if (e == XmlPullParser.TEXT && name != null)
				answer.put(name, parser.getText());
		}
		con.disconnect();
		return answer;
	}

	public class Contact
	{
		public Integer Id;
		public String Name;
		public String Surname;
		public String Company;
		public String Phone;
		public String Email;
		public String Comment;
		public Contact(){}
		public Contact(Integer id,String name,String surname,String company,String phone,String email,String comment)
		{
			Id=id;
			Name=name;
			Surname=surname;
			Company=company;
			Phone=phone;
			Email=email;
			Comment=comment;
		}
	}

	public class UserLogin
	{
		public String GUID;
		public boolean LoginStatus;
		public String CompanyName;
	}
}
