// Stand-in server (the product's server is not part of this project): image uploads. UploadTask
// sends the file as params fileName + fileData (base64); the file is kept and its URL
// (http://127.0.0.1:18085/files/...) is the content of the answer.
package com.solnorix.stubs.server;

import java.util.Base64;

public class UploadDomain implements Domain {

    @Override
    public void register(Routes routes) {
        RequestHandler upload = new RequestHandler() {
            @Override
            public Object handle(Request request, Store store) throws ServerError {
                byte[] bytes;
                try {
                    bytes = Base64.getDecoder().decode(request.requireParam("fileData"));
                } catch (IllegalArgumentException e) {
                    throw new ServerError("PARAM_ERROR", "文件数据错误");
                }
                return store.putFile(request.param("fileName"), bytes);
            }
        };
        routes.add("/mobile/image/upload", upload);
        routes.add("/mobile/ent/images/upload", upload);
    }
}
