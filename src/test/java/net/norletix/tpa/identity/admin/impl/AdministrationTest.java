/*
 * Drives the identity administration service over the server that StandInTest starts, covering
 * users, companies, locations, departments, a user's own profile, logging and handle resolution.
 * Class setup logs in once and builds an IdentityAdministrationStub on the admin path; every test
 * shares that token and stub. Tests change server data in place (new and deleted users, a renamed
 * company, a moved address, a changed password), and all tests of the class see one server, so
 * some checks are written to pass whichever test runs first. Refusals are checked through
 * Refusal.assertRefused with the expected status code.
 */
package net.norletix.tpa.identity.admin.impl;

import static net.norletix.tpa.Refusal.assertRefused;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.norletix.tpa.StandInTest;
import net.norletix.tpa.identity.admin.IUserAdministration;
import net.norletix.tpa.identity.impl.PasswordCredentials;
import net.norletix.tpa.log.impl.LogEntry;
import net.norletix.tpa.logging.Severity;
import net.norletix.tpa.objects.identity.ICompany;
import net.norletix.tpa.objects.identity.ICompanyHandle;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.ILocation;
import net.norletix.tpa.objects.identity.ILocationHandle;
import net.norletix.tpa.objects.identity.IUser;
import net.norletix.tpa.objects.identity.IUserHandle;
import net.norletix.tpa.objects.identity.Name;
import net.norletix.tpa.objects.identity.admin.IDepartment;
import net.norletix.tpa.objects.identity.admin.IDepartmentHandle;
import net.norletix.tpa.objects.identity.admin.ILanguage;
import net.norletix.tpa.objects.identity.admin.IRole;
import net.norletix.tpa.objects.identity.admin.ITimeZone;
import net.norletix.tpa.objects.identity.admin.IUserHistory;
import net.norletix.tpa.objects.identity.admin.impl.CompanyFilter;
import net.norletix.tpa.objects.identity.admin.impl.Department;
import net.norletix.tpa.objects.identity.admin.impl.DepartmentFilter;
import net.norletix.tpa.objects.identity.admin.impl.DepartmentHandle;
import net.norletix.tpa.objects.identity.admin.impl.LocationFilter;
import net.norletix.tpa.objects.identity.admin.impl.TimeZone;
import net.norletix.tpa.objects.identity.admin.impl.UserFilter;
import net.norletix.tpa.objects.identity.admin.impl.UserHistory;
import net.norletix.tpa.objects.identity.admin.impl.UserProfile;
import net.norletix.tpa.objects.identity.impl.Company;
import net.norletix.tpa.objects.identity.impl.CompanyHandle;
import net.norletix.tpa.objects.identity.impl.Location;
import net.norletix.tpa.objects.identity.impl.LocationHandle;
import net.norletix.tpa.objects.identity.impl.User;
import net.norletix.tpa.objects.identity.impl.UserHandle;

import org.junit.BeforeClass;
import org.junit.Test;

public class AdministrationTest extends StandInTest {

	static IdentityAdministrationStub admin;
	static IIdentityToken token;

	@BeforeClass
	public static void loginAda() throws Exception {
		token = login("ada", "analytical");
		admin = new IdentityAdministrationStub(standIn.getURL() + "/admin");
	}

	/**
	 * Each handle must be a User, or the cast throws.
	 */
	static List<String> names(List<? extends IUserHandle> users) {
		List<String> names = new ArrayList<String>();
		for (IUserHandle user : users) {
			names.add(((User) user).getUsername());
		}
		return names;
	}

	@Test
	public void users() throws Exception {
		// The user starts without a name of its own; the server assigns one, which comes back in
		// the handle and is compared with the looked-up record below.
		User mary = new User(null, "Mary", "Somerville", "mary@example.org", "mary", "astro", "en", new CompanyHandle(null, "c-1"), "Analytical Engines", "London");
		mary.setLocationUniqueID("l-1");
		IUserHandle handle = admin.createUser(token, mary);
		assertTrue(identity.login(new PasswordCredentials("mary", "astro")) != null);
		// A User with only the username set serves as the search example inside the UserFilter.
		User created = (User) admin.getUser(token, new UserFilter().setSearchFilter(new User().setUsername("mary")));
		assertEquals(handle.getName(), created.getName());
		// The stored password is not handed back, although logging in with it succeeded just
		// above.
		assertNull(created.getPassword());
		// The user created above now appears among company c-1's users, after the two already
		// there.
		assertEquals(List.of("ada", "charles", "mary"), names(admin.getUsers(token, new UserFilter().setSearchFilter(new User().setCompanyUniqueID("c-1")))));

		admin.updateUser(token, created.setLastName("Fairfax"));
		assertEquals("Fairfax", admin.getUser(token, new UserFilter().setSearchFilter(new User().setUsername("mary"))).getLastName());
		admin.userAction(token, handle, IUserAdministration.UserAction.ResetPW);
		List<String> actions = new ArrayList<String>();
		for (IUserHistory entry : admin.getUserHistory(token, handle, 0, 10)) {
			actions.add(((UserHistory) entry).getActionName());
		}
		// Three actions have been applied to the new user so far, in this order: creation, the
		// last-name update and the password reset.
		assertEquals(List.of("createuser", "updateuser", "ResetPW"), actions);
		// Starting at index 2 of those three entries, with room for 10, leaves exactly one.
		assertEquals(1, admin.getUserHistory(token, handle, 2, 10).size());

		List<String> roles = new ArrayList<String>();
		for (IRole role : admin.getUserRoles(token, new UserHandle(null, "u-ada"))) {
			roles.add(role.getRoleName());
		}
		assertEquals(List.of("CompanyAdministrator", "RegisteredUser"), roles);
		roles.clear();
		for (IRole role : admin.getRolesUserCanAssign(token)) {
			roles.add(role.getRoleName());
		}
		assertEquals(List.of("LocationAdministrator", "RegisteredUser", "BillingContact"), roles);

		// This user names a company and location by text only, with no handles; with both flags
		// true, the lookups below find a company and location carrying those names.
		IUserHandle hertha = admin.createUser(token, new User(null, "Hertha", "Ayrton", "hertha@example.org", "hertha", "arc", "en", null, "Electric Arc", "Finsbury"),
				true, true);
		assertEquals("Electric Arc", ((Company) admin.getCompanyOfUser(token, hertha)).getName());
		assertEquals("Finsbury", ((Location) admin.getUserLocation(token, hertha)).getLocationName());

		admin.deleteUser(token, created);
		// After deletion the same search is refused with 404 instead of returning null.
		assertRefused(404, () -> admin.getUser(token, new UserFilter().setSearchFilter(new User().setUsername("mary"))));
		// A plain lambda in place of a UserFilter is refused with 400, and so is a UserProfile
		// passed where a User is expected.
		assertRefused(400, () -> admin.getUsers(token, user -> true));
		assertRefused(400, () -> admin.createUser(token, new UserProfile().setUsername("profile")));
	}

	@Test
	public void companies() throws Exception {
		List<ICompanyHandle> found = admin.getCompanies(token, new CompanyFilter().setSearchFilter(new Company().setName("bletchley park")));
		assertEquals(1, found.size());
		assertEquals("Bletchley Park", ((Company) admin.getCompany(token, new CompanyHandle(null, "c-2"))).getName());
		// An element of the search result is refused with 400 by getCompany, while a CompanyHandle
		// built from the id c-2 is accepted.
		assertRefused(400, () -> admin.getCompany(token, found.get(0)));
		// Reaching the company through user u-alan's record gives the same company as the direct
		// lookup of c-2.
		assertEquals("Bletchley Park", ((Company) admin.getCompany(token, ((IUser) new UserHandle(null, "u-alan").get(token)).getCompany(token))).getName());
		assertEquals("Bletchley Park", ((Company) admin.getCompanyOfUser(token, new UserHandle(null, "u-alan"))).getName());
		assertEquals(List.of("alan", "grace"), names(admin.getUsersOfCompany(token, new CompanyFilter(), new CompanyHandle(null, "c-2"))));
		// Paging trace: of alan and grace, startRecord 1 skips the first and maxRecords 1 keeps
		// one, leaving grace.
		assertEquals(List.of("grace"), names(admin.getUsersOfCompany(token, new CompanyFilter().setStartRecord(1).setMaxRecords(1), new CompanyHandle(null, "c-2"))));

		// The update example carries only the id and the new name. Other tests compare c-2's name
		// with startsWith so they pass before or after this rename.
		admin.updateCompany(token, new Company().setCompanyUniqueID("c-2").setName("Bletchley Park Trust"));
		assertEquals("Bletchley Park Trust", ((Company) admin.getCompany(token, new CompanyHandle(null, "c-2"))).getName());
	}

	@Test
	public void locations() throws Exception {
		List<ILocationHandle> london = admin.getLocations(token, new LocationFilter().setSearchFilter(new Location().setCity("London")));
		assertEquals(2, london.size());
		// As with companies, an element of the location search result is refused by getLocation
		// with 400.
		assertRefused(400, () -> admin.getLocation(token, london.get(0)));
		assertEquals("Bletchley", ((Location) admin.getLocation(token, new LocationHandle(null, "l-3"))).getLocationName());
		// Only the first address line is set on the update, yet the city read back afterwards is
		// still filled.
		admin.updateLocation(token, new Location().setLocationUniqueID("l-3").setAddressLine1("Sherwood Drive"));
		Location bletchley = (Location) admin.getLocation(token, new LocationHandle(null, "l-3"));
		assertEquals("Sherwood Drive", bletchley.getAddressLine1());
		assertEquals("Milton Keynes", bletchley.getCity());
		assertEquals(List.of("alan", "grace"), names(admin.getLocationUsers(token, new LocationHandle(null, "l-3"), new UserFilter())));
		assertEquals("l-2", ((Location) admin.getUserLocation(token, new UserHandle(null, "u-charles"))).getLocationUniqueID());
		assertEquals(2, admin.getLocationsOfCompany(token, new CompanyHandle(null, "c-1")).size());
		// startsWith accepts c-2's name both before and after companies() renames it, since the
		// order of tests is not fixed.
		assertTrue(((Company) admin.getCompanyOfLocation(token, new LocationHandle(null, "l-3"))).getName().startsWith("Bletchley Park"));
	}

	@Test
	public void departments() throws Exception {
		Department research = new Department();
		research.setDepartmentName("Research");
		research.setDepartmentCode("RES");
		research.setCompanyUniqueID("c-2");
		// The returned handle is the test's only way back to the new department; its name string
		// later serves as the id of the update.
		IDepartmentHandle handle = admin.createDepartment(token, research);
		assertEquals("Research", ((Department) admin.getDepartment(token, handle)).getDepartmentName());
		// department builds an example holding only the code; an element of the listed result is
		// refused with 400, as for companies and locations.
		List<IDepartmentHandle> listed = admin.getDepartments(token, new DepartmentFilter().setSearchFilter(department("RES")));
		assertEquals(1, listed.size());
		assertRefused(400, () -> admin.getDepartment(token, listed.get(0)));
		// The update carries the id and a description, with the code left null.
		Department update = department(null);
		update.setDepartmentUniqueID(((DepartmentHandle) handle).getName().asString());
		update.setDepartmentDescription("Codes");
		admin.updateDepartment(token, update);
		assertEquals("Codes", ((Department) admin.getDepartment(token, handle)).getDepartmentDescription());

		// true adds and false removes; between the two calls alan is assigned and grace, the other
		// c-2 user, is not.
		admin.addRemoveUserFromDepartment(token, handle, new UserHandle(null, "u-alan"), true);
		assertEquals(List.of("alan"), names(admin.getUsersAssignedToDepartment(token, handle)));
		assertEquals(List.of("grace"), names(admin.getUsersNotAssignedToDepartment(token, handle)));
		admin.addRemoveUserFromDepartment(token, handle, new UserHandle(null, "u-alan"), false);
		assertEquals(List.of(), names(admin.getUsersAssignedToDepartment(token, handle)));
		assertTrue(((Company) admin.getCompanyOfDepartment(token, handle)).getName().startsWith("Bletchley Park"));

		admin.deleteDepartment(token, handle);
		// Once deleted, the same handle is refused with 404.
		assertRefused(404, () -> admin.getDepartment(token, handle));
	}

	/**
	 * Builds a search or update example with only the code set; a null code leaves every field
	 * empty.
	 */
	private static Department department(String code) {
		Department department = new Department();
		department.setDepartmentCode(code);
		return department;
	}

	@Test
	public void ownProfile() throws Exception {
		// Profile operations go through a separate stub on the profile path and act on the account
		// of the token passed.
		ProfileAdministrationStub profiles = new ProfileAdministrationStub(standIn.getURL() + "/profile");
		IIdentityToken charles = identity.login(new PasswordCredentials("charles", "difference"));
		UserProfile profile = (UserProfile) profiles.getMyProfile(charles);
		assertEquals("charles", profile.getUsername());
		assertNull(profile.getPassword());
		assertEquals(1, profile.getSecretQuestionID());
		// The new phone is confirmed by reading the profile again; a null profile is refused with
		// 400.
		profiles.updateUserProfile(charles, profile.setPhone("+44 20 7946 0000"));
		assertEquals("+44 20 7946 0000", ((UserProfile) profiles.getMyProfile(charles)).getPhone());
		assertRefused(400, () -> profiles.updateUserProfile(charles, null));

		// After the change the new password logs in and the old one is refused with 403; the
		// change stays for the rest of this class's run, since the server is shared.
		profiles.changeUserPassword(charles, "engine");
		assertTrue(identity.login(new PasswordCredentials("charles", "engine")) != null);
		assertRefused(403, () -> identity.login(new PasswordCredentials("charles", "difference")));
		List<ITimeZone> zones = profiles.getTimeZones(charles);
		assertEquals(2, zones.size());
		assertEquals("America/New_York", zones.get(1).getTimeZone().getID());
		// Worked number: -05:00 is five hours behind, 5 × 3,600,000 ms = 18,000,000, so the raw
		// offset is -18,000,000.
		assertEquals(-5 * 3600000, new TimeZone().setGMTDifference("-05:00").getTimeZone().getRawOffset());
		List<ILanguage> languages = profiles.getLanguages(charles);
		assertEquals(2, languages.size());
		assertEquals(Locale.GERMAN, languages.get(1).getLocale());
		assertEquals("What was the name of your first pet?", profiles.getSecretQuestions(charles).get(0).getSecretQuestionText());
	}

	@Test
	public void logs() throws Exception {
		// The entry is read back from the server's own store through standIn.getLogs, not through
		// the service, to check what was actually stored.
		LogAdministrationStub logs = new LogAdministrationStub(standIn.getURL() + "/log");
		logs.logLogEntry(token, new LogEntry(new Name("u-ada"), Severity.Warning, "disk almost full", "DISK-1", "97%"));
		LogEntry stored = standIn.getLogs().get(0);
		assertEquals("disk almost full", stored.getMessage());
		assertEquals(Severity.Warning, stored.getLogType());
		assertEquals(new Name("u-ada"), stored.getCreator());
		// A null log entry is refused with 400.
		assertRefused(400, () -> logs.logLogEntry(token, null));
	}

	@Test
	public void handlesResolveThroughTheResolverOfTheLoginAnswer() throws Exception {
		// Each handle is built from an id alone and resolved with get and the login token; the
		// casts pick the record interface for each kind.
		assertEquals("Turing", ((IUser) new UserHandle(null, "u-alan").get(token)).getLastName());
		assertEquals("Analytical Engines", ((ICompany) new CompanyHandle(null, "c-1").get(token)).getName());
		assertEquals("Marylebone", ((ILocation) new LocationHandle(null, "l-2").get(token)).getName());
		assertEquals("Engines", ((IDepartment) new DepartmentHandle(null, "d-1").get(token)).getDepartmentName());
		assertEquals(List.of("alan", "grace"), names(((ICompany) new CompanyHandle(null, "c-2").get(token)).getUsers(token)));
		assertEquals(1, ((ILocation) new LocationHandle(null, "l-2").get(token)).getUsers(token).size());
		// An unknown id is refused with 404, and a token resolved from the bytes of ended is
		// refused with 403 even for a known user.
		assertRefused(404, () -> new UserHandle(null, "u-nobody").get(token));
		assertRefused(403, () -> new UserHandle(null, "u-alan").get(identity.resolve("ended".getBytes())));
	}
}
