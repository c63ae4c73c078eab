/*
 * Stand-in for the Norletix identity server's administration, which can't be
 * had: the user, company, location and department paths below /admin (which
 * the IdentityResolverStub of the login answer calls too), the own profile
 * below /profile and the log below /log.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.norletix.tpa.identity.admin.IUserAdministration;
import net.norletix.tpa.identity.impl.INamed;
import net.norletix.tpa.log.impl.LogEntry;
import net.norletix.tpa.objects.identity.ICompanyHandle;
import net.norletix.tpa.objects.identity.ILocationHandle;
import net.norletix.tpa.objects.identity.IUserHandle;
import net.norletix.tpa.objects.identity.Name;
import net.norletix.tpa.objects.identity.admin.IDepartmentHandle;
import net.norletix.tpa.objects.identity.admin.ILanguage;
import net.norletix.tpa.objects.identity.admin.IRole;
import net.norletix.tpa.objects.identity.admin.ISecretQuestion;
import net.norletix.tpa.objects.identity.admin.ITimeZone;
import net.norletix.tpa.objects.identity.admin.IUserHistory;
import net.norletix.tpa.objects.identity.admin.impl.CompanyFilter;
import net.norletix.tpa.objects.identity.admin.impl.Department;
import net.norletix.tpa.objects.identity.admin.impl.DepartmentFilter;
import net.norletix.tpa.objects.identity.admin.impl.DepartmentHandle;
import net.norletix.tpa.objects.identity.admin.impl.Language;
import net.norletix.tpa.objects.identity.admin.impl.LocationFilter;
import net.norletix.tpa.objects.identity.admin.impl.Role;
import net.norletix.tpa.objects.identity.admin.impl.SecretQuestion;
import net.norletix.tpa.objects.identity.admin.impl.TimeZone;
import net.norletix.tpa.objects.identity.admin.impl.UserFilter;
import net.norletix.tpa.objects.identity.admin.impl.UserHistory;
import net.norletix.tpa.objects.identity.admin.impl.UserProfile;
import net.norletix.tpa.objects.identity.impl.Company;
import net.norletix.tpa.objects.identity.impl.Location;
import net.norletix.tpa.objects.identity.impl.User;
import net.norletix.tpa.objects.identity.impl.UserHandle;
import net.norletix.tpa.router.ServiceException;

/**
 * Users, companies, locations, departments, the own profile and the log.
 */
class AdminPaths {

	/** Routes a path that only a logged-in user may call. */
	static void on(StandIn standIn, String method, String path, StandIn.Handler handler) {
		standIn.on(method, path, call -> {
			call.session();
			handler.handle(call);
		});
	}

	static void register(final StandIn standIn) {
		final Data data = standIn.data;

		on(standIn, "POST", "/admin/user/createuser", call -> call.answer(createUser(standIn, call, call.read(User.class)), UserHandle.class));
		on(standIn, "POST", "/admin/user/createcompanylocationuser", call -> {
			User user = call.read(User.class);
			if (Boolean.parseBoolean(call.param("isNewCompany"))) {
				Company company = new Company(data.newId("c-"), user.getCompanyName(), (String) null);
				data.companies.put(Records.string(company, "companyUniqueID"), company);
				user.setCompanyUniqueID(Records.string(company, "companyUniqueID"));
			}
			if (Boolean.parseBoolean(call.param("isNewLocation"))) {
				Location location = new Location(user.getLocationName()).setLocationUniqueID(data.newId("l-"))
						.setCompanyUniqueID(user.companyUniqueID).setCompanyName(user.getCompanyName());
				data.locations.put(location.getLocationUniqueID(), location);
				user.setLocationUniqueID(location.getLocationUniqueID());
			}
			call.answer(createUser(standIn, call, user), UserHandle.class);
		});
		on(standIn, "POST", "/admin/user/getuser", call -> {
			List<User> users = users(data, call.read(UserFilter.class));
			if (users.isEmpty()) {
				throw new ServiceException(404, "No such user");
			}
			call.answer(users.get(0), User.class);
		});
		on(standIn, "POST", "/admin/user/getusers", call -> {
			UserFilter filter = call.read(UserFilter.class);
			call.answer(userArray(Records.page(users(data, filter), filter.getStartRecord(), filter.getMaxRecords())), User.Array.class);
		});
		on(standIn, "POST", "/admin/user/updateuser", call -> {
			User update = call.read(User.class);
			UserProfile user = data.user(update.getName() == null ? null : update.getName().asString());
			Records.merge(user, update);
			data.history("updateuser", user, call.session().userId);
			call.answerEmpty();
		});
		on(standIn, "POST", "/admin/user/useraction", call -> {
			IUserAdministration.UserAction action = null;
			for (IUserAdministration.UserAction a : IUserAdministration.UserAction.values()) {
				if (String.valueOf(a.getTagValue()).equals(call.exchange.getRequestURI().getQuery())) {
					action = a;
				}
			}
			if (action == null) {
				throw new ServiceException(400, "No user action " + call.exchange.getRequestURI().getQuery());
			}
			data.history(action.name(), data.user(named(call.read(IUserHandle.class))), call.session().userId);
			call.answerEmpty();
		});
		on(standIn, "POST", "/admin/user/getuserhistory", call -> {
			List<UserHistory> history = data.histories.get(named(call.read(IUserHandle.class)));
			List<IUserHistory> page = new ArrayList<IUserHistory>(Records.page(history == null ? new ArrayList<UserHistory>() : history,
					call.intParam("startRowIndex"), call.intParam("maxRows")));
			call.answer(new UserHistory.Array(page), UserHistory.Array.class);
		});
		on(standIn, "POST", "/admin/user/deleteuser", call -> {
			UserProfile user = data.user(named(call.read(IUserHandle.class)));
			data.users.remove(user.getName().asString());
			for (Set<String> members : data.departmentUsers.values()) {
				members.remove(user.getName().asString());
			}
			data.history("deleteuser", user, call.session().userId);
			call.answerEmpty();
		});
		on(standIn, "POST", "/admin/user/getuserroles", call -> call.answer(new Role.Array(rolesOf(data, named(call.read(IUserHandle.class)))), Role.Array.class));
		on(standIn, "POST", "/admin/user/getrolesusercanassign", call -> {
			int highest = IUserAdministration.UserRole.values().length;
			for (IRole role : rolesOf(data, call.session().userId)) {
				highest = Math.min(highest, IUserAdministration.UserRole.valueOf(role.getRoleName()).ordinal());
			}
			List<IRole> assignable = new ArrayList<IRole>();
			for (Role role : data.roles) {
				if (IUserAdministration.UserRole.valueOf(role.getRoleName()).ordinal() > highest) {
					assignable.add(role);
				}
			}
			call.answer(new Role.Array(assignable), Role.Array.class);
		});
		on(standIn, "GET", "/admin/user/user/*", call -> call.answer(Data.publicUser(data.user(call.tail())), User.class));

		on(standIn, "POST", "/admin/company/getcompanies", call -> {
			CompanyFilter filter = call.read(CompanyFilter.class);
			List<ICompanyHandle> companies = new ArrayList<ICompanyHandle>();
			synchronized (data.companies) {
				for (Company company : data.companies.values()) {
					if (Records.matches(filter.getSearchFilter(), company)) {
						companies.add(company);
					}
				}
			}
			call.answer(new Company.Array(Records.page(companies, filter.getStartRecord(), filter.getMaxRecords())), Company.Array.class);
		});
		on(standIn, "POST", "/admin/company/updatecompany", call -> {
			Company update = call.read(Company.class);
			Records.merge(Data.find(data.companies, Records.string(update, "companyUniqueID"), "company"), update);
			call.answerEmpty();
		});
		on(standIn, "GET", "/admin/company/getcompanyofuser", call -> call.answer(company(data, data.user(call.param("userUniqueID")).companyUniqueID), Company.class));
		on(standIn, "GET", "/admin/company/getusersofcompany", call -> {
			List<User> users = new ArrayList<User>();
			for (User user : users(data, null)) {
				if (call.param("companyUniqueID").equals(user.companyUniqueID)) {
					users.add(user);
				}
			}
			call.answer(userArray(Records.page(users, call.intParam("startRecord"), call.intParam("maxRecords"))), User.Array.class);
		});
		on(standIn, "GET", "/admin/company/company/*", call -> call.answer(company(data, Data.numbered(data.companies, call.tail())), Company.class));

		on(standIn, "POST", "/admin/location/getlocations", call -> {
			LocationFilter filter = call.read(LocationFilter.class);
			call.answer(new Location.Array(Records.page(locations(data, filter.getSearchFilter()), filter.getStartRecord(), filter.getMaxRecords())),
					Location.Array.class);
		});
		on(standIn, "POST", "/admin/location/updatelocation", call -> {
			Location update = call.read(Location.class);
			Records.merge(Data.find(data.locations, update.getLocationUniqueID(), "location"), update);
			call.answerEmpty();
		});
		on(standIn, "POST", "/admin/location/getlocationusers", call -> {
			UserFilter filter = call.read(UserFilter.class);
			List<User> users = new ArrayList<User>();
			for (User user : users(data, filter)) {
				if (call.param("locationUniqueID").equals(user.locationUniqueID)) {
					users.add(user);
				}
			}
			call.answer(userArray(Records.page(users, filter.getStartRecord(), filter.getMaxRecords())), User.Array.class);
		});
		on(standIn, "GET", "/admin/location/getuserlocation",
				call -> call.answer(Data.find(data.locations, data.user(call.param("userUniqueID")).locationUniqueID, "location"), Location.class));
		on(standIn, "GET", "/admin/location/getlocationsofcompany",
				call -> call.answer(new Location.Array(locations(data, new Location().setCompanyUniqueID(call.param("companyUniqueID")))), Location.Array.class));
		on(standIn, "GET", "/admin/location/getcompanyoflocation",
				call -> call.answer(company(data, Data.find(data.locations, call.param("locationUniqueID"), "location").getCompanyUniqueID()), Company.class));
		on(standIn, "GET", "/admin/location/getlocation", call -> call.answer(Data.find(data.locations, call.param("locationUniqueID"), "location"), Location.class));

		on(standIn, "POST", "/admin/department/createdepartment", call -> {
			Department department = call.read(Department.class);
			String id = data.newId("d-");
			department.setDepartmentUniqueID(id);
			department.setDepartmentID(Integer.valueOf(id.substring(2)));
			if (department.getCompanyUniqueID() != null) {
				department.setCompanyName(company(data, department.getCompanyUniqueID()).getName());
			}
			data.departments.put(id, department);
			data.departmentUsers.put(id, new LinkedHashSet<String>());
			call.answer(new DepartmentHandle(standIn.getURL() + "/admin/department/getdepartment?departmentUniqueID=" + id, id), DepartmentHandle.class);
		});
		on(standIn, "POST", "/admin/department/updatedepartment", call -> {
			Department update = call.read(Department.class);
			Records.merge(Data.find(data.departments, update.getDepartmentUniqueID(), "department"), update);
			call.answerEmpty();
		});
		on(standIn, "GET", "/admin/department/addremoveuserfromdepartment", call -> {
			Set<String> members = Data.find(data.departmentUsers, call.param("departmentUniqueID"), "department");
			String user = data.user(call.param("userUniqueID")).getName().asString();
			if (Boolean.parseBoolean(call.param("add"))) {
				members.add(user);
			} else {
				members.remove(user);
			}
			call.answerEmpty();
		});
		on(standIn, "POST", "/admin/department/getdepartments", call -> {
			DepartmentFilter filter = call.read(DepartmentFilter.class);
			List<IDepartmentHandle> departments = new ArrayList<IDepartmentHandle>();
			synchronized (data.departments) {
				for (Department department : data.departments.values()) {
					if (Records.matches(filter.getSearchFilter(), department)) {
						departments.add(department);
					}
				}
			}
			call.answer(new Department.Array(Records.page(departments, filter.getStartRecord(), filter.getMaxRecords())), Department.Array.class);
		});
		on(standIn, "GET", "/admin/department/getdepartment",
				call -> call.answer(Data.find(data.departments, call.param("departmentUniqueID"), "department"), Department.class));
		on(standIn, "DELETE", "/admin/department/deletedepartment/*", call -> {
			Data.find(data.departments, call.tail(), "department");
			data.departments.remove(call.tail());
			data.departmentUsers.remove(call.tail());
			call.answerEmpty();
		});
		on(standIn, "GET", "/admin/department/getusersassignedtodepartment", call -> call.answer(departmentUsers(data, call.param("departmentUniqueID"), true), User.Array.class));
		on(standIn, "GET", "/admin/department/getusersnotassignedtodepartment", call -> call.answer(departmentUsers(data, call.param("departmentUniqueID"), false), User.Array.class));
		on(standIn, "GET", "/admin/department/getcompanyofdepartment",
				call -> call.answer(company(data, Data.find(data.departments, call.param("departmentUniqueID"), "department").getCompanyUniqueID()), Company.class));

		on(standIn, "POST", "/profile/changeuserpassword", call -> {
			UserProfile user = data.user(call.session().userId);
			user.setPassword(call.read(String.class));
			data.history("changeuserpassword", user, user.getName().asString());
			call.answerEmpty();
		});
		on(standIn, "GET", "/profile/getmyprofile", call -> {
			UserProfile profile = Records.merge(new UserProfile(), data.user(call.session().userId));
			profile.setPassword(null);
			call.answer(profile, UserProfile.class);
		});
		on(standIn, "POST", "/profile/updateuserprofile", call -> {
			UserProfile user = data.user(call.session().userId);
			UserProfile update = call.read(UserProfile.class);
			if (update.getName() != null && !update.getName().equals(user.getName())) {
				throw new ServiceException(403, "Not your profile");
			}
			Records.merge(user, update);
			call.answerEmpty();
		});
		on(standIn, "GET", "/profile/gettimezones", call -> call.answer(new TimeZone.Array(new ArrayList<ITimeZone>(data.timeZones)), TimeZone.Array.class));
		on(standIn, "GET", "/profile/getlanguages", call -> call.answer(new Language.Array(new ArrayList<ILanguage>(data.languages)), Language.Array.class));
		on(standIn, "GET", "/profile/getsecretquestions",
				call -> call.answer(new SecretQuestion.Array(new ArrayList<ISecretQuestion>(data.secretQuestions.values())), SecretQuestion.Array.class));

		on(standIn, "POST", "/log/log", call -> {
			data.logs.add(call.read(LogEntry.class));
			call.answerEmpty();
		});
	}

	private static UserHandle createUser(StandIn standIn, StandIn.Call call, User user) throws ServiceException {
		String id = user.getName() == null ? standIn.data.newId("u-") : user.getName().asString();
		if (standIn.data.users.containsKey(id) || user.getUsername() == null || standIn.data.userNamed(user.getUsername()) != null) {
			throw new ServiceException(409, "User exists or has no user name: " + user.getUsername());
		}
		UserProfile profile = Records.merge(new UserProfile(), user);
		profile.setName(new Name(id));
		standIn.data.users.put(id, profile);
		standIn.data.history("createuser", profile, call.session().userId);
		return new UserHandle(standIn.getURL() + "/admin/user/user/" + id, id);
	}

	/** The unique name of a handle, or 400. */
	static String named(Object handle) throws ServiceException {
		if (!(handle instanceof INamed) || ((INamed) handle).getName() == null) {
			throw new ServiceException(400, "No handle");
		}
		return ((INamed) handle).getName().asString();
	}

	/** The users (as others see them) that the filter's search user matches. */
	private static List<User> users(Data data, UserFilter filter) {
		List<User> users = new ArrayList<User>();
		synchronized (data.users) {
			for (UserProfile user : data.users.values()) {
				if (filter == null || Records.matches(filter.getSearchFilter(), user)) {
					users.add(Data.publicUser(user));
				}
			}
		}
		return users;
	}

	private static User.Array userArray(List<User> users) {
		return new User.Array(new ArrayList<IUserHandle>(users));
	}

	private static List<IRole> rolesOf(Data data, String userId) {
		List<IRole> roles = new ArrayList<IRole>();
		synchronized (data.userRoles) {
			for (Role role : data.userRoles) {
				if (role.getUser() != null && userId.equals(((User) role.getUser()).getName().asString())) {
					roles.add(role);
				}
			}
		}
		return roles;
	}

	private static Company company(Data data, String id) throws ServiceException {
		return Data.find(data.companies, id, "company");
	}

	private static List<ILocationHandle> locations(Data data, Location search) {
		List<ILocationHandle> locations = new ArrayList<ILocationHandle>();
		synchronized (data.locations) {
			for (Location location : data.locations.values()) {
				if (Records.matches(search, location)) {
					locations.add(location);
				}
			}
		}
		return locations;
	}

	private static User.Array departmentUsers(Data data, String departmentId, boolean assigned) throws ServiceException {
		Department department = Data.find(data.departments, departmentId, "department");
		Set<String> members = data.departmentUsers.get(departmentId);
		List<User> users = new ArrayList<User>();
		for (User user : users(data, null)) {
			boolean member = members.contains(user.getName().asString());
			if (member == assigned && (assigned || department.getCompanyUniqueID() == null || department.getCompanyUniqueID().equals(user.companyUniqueID))) {
				users.add(user);
			}
		}
		return userArray(users);
	}
}
