package si.alvovan.zero4localdb;

public class Zero4helper
{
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
