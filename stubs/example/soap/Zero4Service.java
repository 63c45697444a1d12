// Stand-in for the app's SOAP web service (namespace http://soap.example/), which can't be had:
// a JDK HttpServer on this machine that knows one account. Login checks it; SendSOS prints the SOS it got.
// Run: java stubs/example/soap/Zero4Service.java PORT EMAIL PASSWORD COMPANY
package example.soap;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class Zero4Service
{
	public static void main(String[] args) throws Exception
	{
		start(Integer.parseInt(args[0]), args[1], args[2], args[3]);
	}
	public static HttpServer start(int port, final String email, final String password, final String company) throws Exception
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange ->
		{
			String action = exchange.getRequestHeaders().getFirst("SOAPAction");
			String answer = null;
			try
			{
				Document request = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(exchange.getRequestBody());
				if ("http://soap.example/Login".equals(action))
				{
					boolean ok = email.equals(text(request, "Email")) && password.equals(text(request, "Password"));
					answer = "<LoginResponse xmlns=\"http://soap.example/\"><LoginResult>" + (ok ? "<GUID>" + UUID.randomUUID() + "</GUID><LoginStatus>true</LoginStatus><CompanyName>" + company.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</CompanyName>" : "<LoginStatus>false</LoginStatus>") + "</LoginResult></LoginResponse>";
				}
				else if ("http://soap.example/SendSOS".equals(action))
				{
					System.out.println("SOS from " + text(request, "Username") + ": " + text(request, "SOS"));
					answer = "<SendSOSResponse xmlns=\"http://soap.example/\"><SendSOSResult>true</SendSOSResult></SendSOSResponse>";
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			if (answer == null)
			{
				exchange.sendResponseHeaders(500, -1);
				exchange.close();
				return;
			}
			byte[] body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>" + answer + "</soap:Body></soap:Envelope>").getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody())
			{
				out.write(body);
			}
		});
		server.start();
		System.out.println("Zero4Service stand-in on port " + port);
		return server;
	}
	static String text(Document request, String name)
	{
		return request.getElementsByTagName(name).item(0).getTextContent();
	}
}
