/*
 * Client-side implementation of IWorkflow that turns each operation into one remote call through
 * the IRouter held by the Resources singleton. Every method builds a WebServiceMethod aimed at the
 * base url plus a fixed "/workflow/..." path, and its createRequest packs the method's string
 * arguments as named metadata entries on a PayloadTemplate, with NullContent as the body. The
 * router sends that request along with the caller's identity token and package handle, and returns
 * a reply package. createWF and the get methods decode that reply with the shared CodingHelper,
 * the two package write methods return it undecoded, and the remaining methods drop it and report
 * true. Apart from the url and the decoder the stub keeps no state between calls, so it needs no
 * particular call order on its side.
 */
package net.norletix.tpa.trushare.impl;

import java.util.List;

import net.norletix.tpa.content.impl.CodingHelper;
import net.norletix.tpa.content.impl.NullContent;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.pkg.IPackageHandle;
import net.norletix.tpa.objects.pkg.IPackageList;
import net.norletix.tpa.objects.pkg.IPayloadHandle;
import net.norletix.tpa.objects.trushare.IWorkflowStruct;
import net.norletix.tpa.objects.trushare.IWorkflowTemplateList;
import net.norletix.tpa.pkg.impl.PayloadTemplate;
import net.norletix.tpa.pkg.impl.TPAPayload;
import net.norletix.tpa.resources.Resources;
import net.norletix.tpa.router.IRouter;
import net.norletix.tpa.router.ServiceException;
import net.norletix.tpa.router.io.impl.WebServiceMethod;
import net.norletix.tpa.trushare.IWorkflow;

public class WorkflowStub implements IWorkflow {
    /**
     * Decoder shared by every method. Each type passed to coding.deserialize below
     * (IWorkflowStruct, IWorkflowTemplateList, WorkflowStructList, IPackageList) appears in this
     * array, together with WorkflowTemplateList, the concrete class whose RelativeOID is based on
     * IWorkflowTemplateList.
     */
    CodingHelper coding = new CodingHelper(new Class[] { IWorkflowStruct.class,
            WorkflowTemplateList.class, IPackageList.class,
            WorkflowStructList.class, IWorkflowTemplateList.class });

    /**
     * Base address set once by the constructor and never reassigned. Each endpoint is built by
     * plain concatenation, so a url of "base" gives "base/workflow/getwf", and a url ending in "/"
     * would produce a doubled slash.
     */
    private String url;

    public WorkflowStub(String url) {
        this.url = url;
    }

    /**
     * Sends the template name, parent id, instance name and description, managed object definition
     * name and a JSON attribute string, each under a "trushare." metadata key. The server's reply
     * is decoded into the created workflow structure. The parameters are final so that the
     * anonymous request class can capture them.
     */
    public IWorkflowStruct createWF(final IIdentityToken uToken,
            final IPackageHandle pkg, final String wftempltName,
            final String parentId, final String wfInsName,
            final String wfInsDes, final String mngObjDefnName,
            final String jsonAttributes) throws ServiceException {

        // The router is looked up on every call instead of being cached in a field, so each call
        // uses whatever Resources currently holds for IRouter.
        IRouter router = Resources.getInstance().get(IRouter.class);
        IPackageHandle returnPackage = router
                .call(new WebServiceMethod(url + "/workflow/createwf") {

                    @Override
                    public IPayloadHandle createRequest(IPackageHandle arg) {
                        PayloadTemplate list = new PayloadTemplate()
                                .addToMetaDataList("trushare.wftempltName",
                                        wftempltName)
                                .addToMetaDataList("trushare.parentId",
                                        parentId)
                                .addToMetaDataList("trushare.wfInsName",
                                        wfInsName)
                                .addToMetaDataList("trushare.wfInsDes",
                                        wfInsDes)
                                .addToMetaDataList("trushare.mngObjDefnName",
                                        mngObjDefnName).addToMetaDataList(
                                        "trushare.jsonAttributes",
                                        jsonAttributes);
                        // The body is empty, so every value this call sends travels in the
                        // metadata list.
                        return new TPAPayload(list, NullContent.INSTANCE);
                    }

                }, uToken, pkg);

        // The reply is decoded as IWorkflowStruct under the same token that made the call, and
        // getContent unwraps the decoded object.
        return coding.deserialize(IWorkflowStruct.class,
                uToken, returnPackage).getContent();

    }

    /**
     * Sends the instance id, new name, new description and objUp. Note that objUp goes under the
     * key "trushare.wfobjUp".
     */
    public boolean updateWF(final IIdentityToken uToken,
            final IPackageHandle pkg, final String wfInsId,
            final String wfInsName, final String wfInsDes, final String objUp)
            throws ServiceException {

        IRouter router = Resources.getInstance().get(IRouter.class);
        // The reply package from this call is not kept or inspected.
        router.call(new WebServiceMethod(url + "/workflow/updatewf") {

            @Override
            public IPayloadHandle createRequest(IPackageHandle arg) {
                PayloadTemplate list = new PayloadTemplate().addToMetaDataList(
                        "trushare.wfInsId", wfInsId).addToMetaDataList(
                        "trushare.wfInsName", wfInsName).addToMetaDataList(
                        "trushare.wfInsDes", wfInsDes).addToMetaDataList(
                        "trushare.wfobjUp", objUp);
                return new TPAPayload(list, NullContent.INSTANCE);
            }

        }, uToken, pkg);

        // True means only that router.call returned. A failed call reaches the caller as the
        // ServiceException it throws, never as false.
        return true;

    }

    /**
     * Fetches one workflow instance by id and decodes the reply into the same type that createWF
     * returns.
     */
    public IWorkflowStruct getWF(final IIdentityToken uToken,
            final IPackageHandle pkg, final String wfInsId)
            throws ServiceException {

        IRouter router = Resources.getInstance().get(IRouter.class);
        IPackageHandle returnPackage = router
                .call(new WebServiceMethod(url + "/workflow/getwf") {

                    @Override
                    public IPayloadHandle createRequest(IPackageHandle arg) {
                        PayloadTemplate list = new PayloadTemplate()
                                .addToMetaDataList("trushare.wfInsId", wfInsId);
                        return new TPAPayload(list, NullContent.INSTANCE);
                    }

                }, uToken, pkg);

        return coding.deserialize(IWorkflowStruct.class,
                uToken, returnPackage).getContent();

    }

    /**
     * Performs an action on one activity of a workflow instance. The action name, comment and JSON
     * attribute string are forwarded as opaque strings, with no parsing or checks here. Like the
     * other boolean methods, it returns true once the call completes without an exception.
     */
    public boolean nodeAction(final IIdentityToken uToken,
            final IPackageHandle pkg, final String wfInsId,
            final String wfActInsId, final String action,
            final String comment, final String jsonAttributes)
            throws ServiceException {

        IRouter router = Resources.getInstance().get(IRouter.class);
        router.call(new WebServiceMethod(url + "/workflow/nodeaction") {

            @Override
            public IPayloadHandle createRequest(IPackageHandle arg) {
                PayloadTemplate list = new PayloadTemplate().addToMetaDataList(
                        "trushare.wfInsId", wfInsId).addToMetaDataList(
                        "trushare.wfActInsId", wfActInsId).addToMetaDataList(
                        "trushare.action", action).addToMetaDataList(
                        "trushare.comment", comment).addToMetaDataList(
                        "trushare.jsonAttributes", jsonAttributes);
                return new TPAPayload(list, NullContent.INSTANCE);
            }

        }, uToken, pkg);

        return true;

    }

    /**
     * Cancels a workflow instance. The note is sent alongside the instance id, and a failure shows
     * up only as an exception.
     */
    public boolean cancel(final IIdentityToken uToken,
            final IPackageHandle pkg, final String wfInsId, final String note)
            throws ServiceException {

        IRouter router = Resources.getInstance().get(IRouter.class);
        router.call(new WebServiceMethod(url + "/workflow/cancel") {

            @Override
            public IPayloadHandle createRequest(IPackageHandle arg) {
                PayloadTemplate list = new PayloadTemplate().addToMetaDataList(
                        "trushare.wfInsId", wfInsId).addToMetaDataList(
                        "trushare.note", note);
                return new TPAPayload(list, NullContent.INSTANCE);
            }

        }, uToken, pkg);

        return true;

    }

    @Override
    public IWorkflowTemplateList getWFTemplates(final IIdentityToken uToken,
            final IPackageHandle pkg) throws ServiceException {
        IRouter router = Resources.getInstance().get(IRouter.class);
        IPackageHandle returnPackage = router
                .call(new WebServiceMethod(url + "/workflow/getwftemplates") {

                    @Override
                    public IPayloadHandle createRequest(IPackageHandle arg) {
                        // An empty template is sent on purpose, because this endpoint takes no
                        // parameters.
                        PayloadTemplate list = new PayloadTemplate();
                        return new TPAPayload(list, NullContent.INSTANCE);
                    }

                }, uToken, pkg);

        // Decoded through the interface type, and the class that comes back is the one the decoder
        // resolves.
        return coding.deserialize(
                IWorkflowTemplateList.class, uToken, returnPackage)
                .getContent();
    }

    /**
     * Lists the workflow instances of one template. The reply is decoded into the
     * WorkflowStructList wrapper, and getList then unwraps the inner list, so callers get that
     * list rather than the wrapper.
     */
    public List<? extends IWorkflowStruct> getWFs(final IIdentityToken uToken,
            final IPackageHandle pkg, final String wftempltName)
            throws ServiceException {

        IRouter router = Resources.getInstance().get(IRouter.class);
        IPackageHandle returnPackage = router
                .call(new WebServiceMethod(url + "/workflow/getwfs") {

                    @Override
                    public IPayloadHandle createRequest(IPackageHandle arg) {
                        PayloadTemplate list = new PayloadTemplate()
                                .addToMetaDataList("trushare.wftempltName",
                                        wftempltName);
                        return new TPAPayload(list, NullContent.INSTANCE);
                    }

                }, uToken, pkg);

        return coding.deserialize(
                WorkflowStructList.class, uToken, returnPackage).getContent()
                .getList();

    }

    /**
     * Creates a package of the given type under parent pid. Here jsonAttributes is sent under the
     * key "trushare.attributes", whereas createWF and nodeAction send theirs under
     * "trushare.jsonAttributes".
     */
    public IPackageHandle createPackage(final IIdentityToken uToken,
            final IPackageHandle pkg, final String type, final String pid,
            final String name, final String description, final String comment,
            final String jsonAttributes) throws ServiceException {

        IRouter router = Resources.getInstance().get(IRouter.class);
        IPackageHandle returnPackage = router
                .call(new WebServiceMethod(url + "/workflow/createpackage") {

                    @Override
                    public IPayloadHandle createRequest(IPackageHandle arg) {
                        PayloadTemplate list = new PayloadTemplate()
                                .addToMetaDataList("trushare.type", type)
                                .addToMetaDataList("trushare.pid", pid)
                                .addToMetaDataList("trushare.name", name)
                                .addToMetaDataList("trushare.description",
                                        description).addToMetaDataList(
                                        "trushare.comment", comment)
                                .addToMetaDataList("trushare.attributes",
                                        jsonAttributes);
                        return new TPAPayload(list, NullContent.INSTANCE);
                    }

                }, uToken, pkg);

        // The reply package is handed back as received. Unlike getPackages, nothing is decoded
        // here.
        return returnPackage;

    }

    /**
     * Renames a package and changes its description. packageId is a boxed Long, and Long.toString
     * takes a primitive long, so a null packageId throws NullPointerException inside createRequest
     * during the call.
     */
    public IPackageHandle updatePackage(final IIdentityToken uToken,
            final IPackageHandle pkg, final String type,
            final Long packageId, final String newName, final String newDesc)
            throws ServiceException {

        IRouter router = Resources.getInstance().get(IRouter.class);
        IPackageHandle returnPackage = router
                .call(new WebServiceMethod(url + "/workflow/updatepackage") {

                    @Override
                    public IPayloadHandle createRequest(IPackageHandle arg) {
                        PayloadTemplate list = new PayloadTemplate()
                                .addToMetaDataList("trushare.type", type)
                                .addToMetaDataList("trushare.packageId",
                                        Long.toString(packageId))
                                .addToMetaDataList("trushare.newName", newName)
                                .addToMetaDataList("trushare.newDesc", newDesc);
                        return new TPAPayload(list, NullContent.INSTANCE);
                    }

                }, uToken, pkg);

        return returnPackage;

    }

    /**
     * Unlike updatePackage, this method takes packageId as a String and sends it unchanged. The
     * reply is discarded and the method returns true.
     */
    public boolean deletePackage(final IIdentityToken uToken,
            final IPackageHandle pkg, final String type, final String packageId)
            throws ServiceException {

        IRouter router = Resources.getInstance().get(IRouter.class);
        router.call(new WebServiceMethod(url + "/workflow/deletepackage") {

            @Override
            public IPayloadHandle createRequest(IPackageHandle arg) {
                PayloadTemplate list = new PayloadTemplate().addToMetaDataList(
                        "trushare.type", type).addToMetaDataList(
                        "trushare.packageId", packageId);
                return new TPAPayload(list, NullContent.INSTANCE);
            }

        }, uToken, pkg);

        return true;

    }

    /**
     * Lists the packages of one type under parentId. The reply is decoded as IPackageList, which
     * is one of the types registered in coding.
     */
    public IPackageList getPackages(final IIdentityToken uToken,
            final IPackageHandle pkg, final String type, final String parentId)
            throws ServiceException {

        IRouter router = Resources.getInstance().get(IRouter.class);
        IPackageHandle returnPackage = router
                .call(new WebServiceMethod(url + "/workflow/getpackages") {

                    @Override
                    public IPayloadHandle createRequest(IPackageHandle arg) {
                        PayloadTemplate list = new PayloadTemplate()
                                .addToMetaDataList("trushare.type", type)
                                .addToMetaDataList("trushare.parentId",
                                        parentId);
                        return new TPAPayload(list, NullContent.INSTANCE);
                    }

                }, uToken, pkg);

        return coding.deserialize(IPackageList.class, uToken,
                returnPackage).getContent();

    }

    /**
     * Registers a user. All six fields, including the password, are sent as plain metadata strings
     * under lowercase keys such as "trushare.loginname".
     */
    public boolean addUser(final IIdentityToken uToken,
            final IPackageHandle pkg, final String firstName,
            final String lastName, final String email, final String loginName,
            final String password, final String companyName)
            throws ServiceException {

        IRouter router = Resources.getInstance().get(IRouter.class);
        router.call(new WebServiceMethod(url + "/workflow/adduser") {

            @Override
            public IPayloadHandle createRequest(IPackageHandle arg) {
                PayloadTemplate list = new PayloadTemplate().addToMetaDataList(
                        "trushare.firstname", firstName).addToMetaDataList(
                        "trushare.lastname", lastName).addToMetaDataList(
                        "trushare.email", email).addToMetaDataList(
                        "trushare.loginname", loginName).addToMetaDataList(
                        "trushare.password", password).addToMetaDataList(
                        "trushare.companyname", companyName);
                return new TPAPayload(list, NullContent.INSTANCE);
            }

        }, uToken, pkg);

        return true;

    }

    /**
     * Sends the same keys as addUser except the password. loginName identifies the user, and the
     * new* values replace that user's name and email.
     */
    public boolean updateUser(final IIdentityToken uToken,
            final IPackageHandle pkg, final String newfirstName,
            final String newlastName, final String newemail,
            final String loginName, final String companyName)
            throws ServiceException {

        IRouter router = Resources.getInstance().get(IRouter.class);
        router.call(new WebServiceMethod(url + "/workflow/updateuser") {

            @Override
            public IPayloadHandle createRequest(IPackageHandle arg) {
                PayloadTemplate list = new PayloadTemplate().addToMetaDataList(
                        "trushare.firstname", newfirstName).addToMetaDataList(
                        "trushare.lastname", newlastName).addToMetaDataList(
                        "trushare.email", newemail).addToMetaDataList(
                        "trushare.loginname", loginName).addToMetaDataList(
                        "trushare.companyname", companyName);
                return new TPAPayload(list, NullContent.INSTANCE);
            }

        }, uToken, pkg);

        return true;

    }

    /**
     * Removes a user by login name. Here the key is spelled "trushare.loginName", while addUser
     * and updateUser use "trushare.loginname".
     */
    public boolean deleteUser(final IIdentityToken uToken,
            final IPackageHandle pkg, final String loginName)
            throws ServiceException {

        IRouter router = Resources.getInstance().get(IRouter.class);
        router.call(new WebServiceMethod(url + "/workflow/deleteuser") {

            @Override
            public IPayloadHandle createRequest(IPackageHandle arg) {
                PayloadTemplate list = new PayloadTemplate().addToMetaDataList(
                        "trushare.loginName", loginName);
                return new TPAPayload(list, NullContent.INSTANCE);
            }

        }, uToken, pkg);

        return true;

    }

}
