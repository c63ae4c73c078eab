/*
 * Stand-in for the Norletix package repository, which can't be had: PUT of a
 * new package at /repository, GET of a package, a payload or its content at
 * their own URLs, and the paths below a package or payload URL that
 * RemotePackageAccessImpl calls with the ServiceData envelope.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.norletix.tpa.content.impl.CodingHelper;
import net.norletix.tpa.content.impl.NullContent;
import net.norletix.tpa.content.impl.TransientContentHandle;
import net.norletix.tpa.content.impl.URLContentHandle;
import net.norletix.tpa.log.impl.ILogFilter;
import net.norletix.tpa.log.impl.LogEntry;
import net.norletix.tpa.logging.ILoggable;
import net.norletix.tpa.objects.pkg.IPackageHandle;
import net.norletix.tpa.objects.pkg.IPayloadHandle;
import net.norletix.tpa.pkg.IPackage;
import net.norletix.tpa.pkg.IPayload;
import net.norletix.tpa.pkg.impl.LogSupport;
import net.norletix.tpa.pkg.impl.MetaDataList;
import net.norletix.tpa.pkg.impl.PackageHandle;
import net.norletix.tpa.pkg.impl.PackageHeader;
import net.norletix.tpa.pkg.impl.PackagePayload;
import net.norletix.tpa.pkg.impl.PayloadHandle;
import net.norletix.tpa.pkg.impl.TPAPackage;
import net.norletix.tpa.pkg.impl.TPAPayload;
import net.norletix.tpa.router.ServiceException;
import net.norletix.tpa.router.impl.ServiceData;

/**
 * Stored packages with their payloads, metadata, content and log entries.
 * Packages are given out with a PayloadHandle and a URLContentHandle for each
 * payload, so that its changes and content go to the repository.
 */
class RepositoryPaths {

	static void register(final StandIn standIn) {
		final Data data = standIn.data;

		AdminPaths.on(standIn, "PUT", "/repository", call -> {
			Data.Stored stored = SharePaths.store(standIn, call.read(TPAPackage.class), call.session().userId);
			call.answer(stored.pkg.getHandle(), IPackageHandle.class);
		});
		AdminPaths.on(standIn, "GET", "/repository/*", call -> {
			String[] path = call.tail().split("/");
			Data.Stored stored = SharePaths.visible(call, data, path[0]);
			if (path.length == 1) {
				call.answer(published(stored), TPAPackage.class);
			} else if (path.length == 3 && path[1].equals("payload")) {
				call.answer(published(stored, payload(stored, path[2])), TPAPayload.class);
			} else if (path.length == 4 && path[1].equals("payload") && path[3].equals("content")) {
				IPayload payload = (IPayload) payload(stored, path[2]).handle;
				ByteArrayOutputStream content = new ByteArrayOutputStream();
				try (InputStream in = payload.getData().getInputStream(null)) {
					in.transferTo(content);
				}
				String type = payload.getMetaData().get("content-type");
				call.exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
				call.exchange.sendResponseHeaders(200, content.size());
				content.writeTo(call.exchange.getResponseBody());
			} else {
				throw new ServiceException(404, call.tail());
			}
		});
		AdminPaths.on(standIn, "POST", "/repository/*", call -> {
			String tail = call.tail();
			String target = tail.substring(0, Math.max(tail.lastIndexOf('/'), 0));
			String operation = tail.substring(tail.lastIndexOf('/') + 1);
			String[] path = target.split("/");
			Data.Stored stored = SharePaths.visible(call, data, path[0]);
			PackagePayload payload = path.length == 3 && path[1].equals("payload") ? payload(stored, path[2]) : null;
			if (path.length != 1 && payload == null) {
				throw new ServiceException(404, tail);
			}
			ServiceData envelope = SharePaths.envelope(call.text());
			// a payload to delete is named by its handle, not fetched
			IPayload request = operation.equals("deletepayload") ? null : SharePaths.request(envelope);
			switch (operation) {
			case "log":
				logs(data, target).add(new CodingHelper(LogEntry.class).deserialize(LogEntry.class, null, request));
				call.answerEmpty();
				return;
			case "logs":
				ILogFilter filter = request.getData() instanceof NullContent ? null
						: new CodingHelper(ILogFilter.class).deserialize(ILogFilter.class, null, request);
				List<ILoggable> found = new ArrayList<ILoggable>();
				for (LogEntry entry : new ArrayList<LogEntry>(logs(data, target))) {
					if (filter == null || filter.matches(entry)) {
						found.add(entry);
					}
				}
				SharePaths.answer(call, envelope, new LogSupport.LogList(found), LogSupport.LogList.class, LogSupport.LogList.class);
				return;
			}
			if (payload == null && operation.equals("createpayload")) {
				PackagePayload created = new PackagePayload(data.newId(""), (IPayloadHandle) request);
				stored.pkg.payloads.add(created);
				call.answer(new TPAPackage((PackageHandle) stored.pkg.getHandle(), (PackageHeader) stored.pkg.getHeader(),
						new ArrayList<PackagePayload>(List.of(new PackagePayload(created.id, published(stored, created))))), TPAPackage.class);
			} else if (payload == null && operation.equals("deletepayload")) {
				IPayloadHandle handle = envelope == null ? null : envelope.getRequest();
				handle = handle instanceof TPAPayload ? ((TPAPayload) handle).getHandle() : handle;
				if (!(handle instanceof PayloadHandle)) {
					throw new ServiceException(400, "No payload handle");
				}
				String url = ((PayloadHandle) handle).getURL();
				stored.pkg.payloads.remove(payload(stored, url.substring(url.lastIndexOf('/') + 1)));
				call.answerEmpty();
			} else if (payload != null && operation.equals("updatemetadata")) {
				((MetaDataList) ((IPayload) payload.handle).getMetaData()).merge(IPackage.ActionType.valueOf(request.getName()), request.getMetaData());
				call.answerEmpty();
			} else if (payload != null && operation.equals("updatecontent")) {
				TPAPayload changed = (TPAPayload) payload.handle;
				switch (IPackage.ActionType.valueOf(request.getName())) {
				case Add:
					ByteArrayOutputStream content = new ByteArrayOutputStream();
					changed.getData().getInputStream(null).transferTo(content);
					request.getData().getInputStream(null).transferTo(content);
					changed.setContent(new TransientContentHandle(content.toByteArray()));
					break;
				case Update:
					changed.setContent(request.getData());
					break;
				case Delete:
					changed.setContent(NullContent.INSTANCE);
					break;
				}
				call.answerEmpty();
			} else {
				throw new ServiceException(404, tail);
			}
		});
	}

	private static PackagePayload payload(Data.Stored stored, String id) throws ServiceException {
		for (PackagePayload payload : stored.pkg.payloads) {
			if (id.equals(payload.id)) {
				return payload;
			}
		}
		throw new ServiceException(404, "No payload " + id + " in " + stored.id);
	}

	private static List<LogEntry> logs(Data data, String target) {
		synchronized (data.packageLogs) {
			List<LogEntry> logs = data.packageLogs.get(target);
			if (logs == null) {
				data.packageLogs.put(target, logs = Collections.synchronizedList(new ArrayList<LogEntry>()));
			}
			return logs;
		}
	}

	/** The package as it is given out: each payload at its own URL. */
	private static TPAPackage published(Data.Stored stored) {
		List<PackagePayload> payloads = new ArrayList<PackagePayload>();
		for (PackagePayload payload : stored.pkg.payloads) {
			payloads.add(new PackagePayload(payload.id, published(stored, payload)));
		}
		return new TPAPackage((PackageHandle) stored.pkg.getHandle(), (PackageHeader) stored.pkg.getHeader(), payloads);
	}

	private static IPayloadHandle published(Data.Stored stored, PackagePayload payload) {
		if (!(payload.handle instanceof TPAPayload)) {
			return payload.handle;
		}
		String url = ((PackageHandle) stored.pkg.getHandle()).getURL() + "/payload/" + payload.id;
		return Records.merge(new TPAPayload(), payload.handle).setHandle(new PayloadHandle(url)).setContent(new URLContentHandle(url + "/content"));
	}
}
