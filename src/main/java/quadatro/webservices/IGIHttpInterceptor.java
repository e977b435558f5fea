/*
 * Adds SDK, device and OS identification headers to each outgoing OkHttp request before passing it
 * on down the interceptor chain. header() replaces any existing value of the same name.
 */
package quadatro.webservices;

import android.os.Build;

import quadatro.support.IGIUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class IGIHttpInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // sdk version string has the form "<version>+<build number>"
        String[] versions = IGIUtils.sdkVersion().split("\\+");
        // split yields one element when the version string has no '+', and versions[1] then throws
        // ArrayIndexOutOfBoundsException.
        Request modifiedRequest = request.newBuilder()
                .header("igi-sdk-version", versions[0])
                .header("igi-build-number", versions[1])
                .header("igi-device", Build.MODEL)
                .header("igi-os", "android")
                .header("igi-os-version",  Build.VERSION.RELEASE)
                .build();

        return chain.proceed(modifiedRequest);
    }
}
