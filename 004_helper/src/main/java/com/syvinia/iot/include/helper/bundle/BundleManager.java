/*
 * Manages OSGi bundles through the injected BundleContext: it lists them, finds one by symbolic
 * name, and starts, stops, uninstalls, installs from an HTTP download or updates it. The
 * name-based methods resolve a Bundle through getBundle and delegate to the Bundle overloads.
 * Those overloads report results as BundleOptionMessage values, with code -1 and a text on
 * failure, instead of throwing. Install and update chain these steps: an existing bundle of the
 * same name is stopped and uninstalled first, then the downloaded jar is installed with the name
 * as its location and is started if asked.
 */
package com.syvinia.iot.include.helper.bundle;

import com.syvinia.iot.include.helper.bundle.entity.BundleInfo;
import com.syvinia.iot.include.helper.bundle.entity.BundleOptionMessage;
import com.syvinia.iot.include.helper.bundle.entity.BundleStatus;
import com.syvinia.osgi.ipojo.context.bean.annotation.Component;
import com.syvinia.osgi.ipojo.context.bean.annotation.Requires;
import com.syvinia.osgi.ipojo.context.defaults.log.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.service.log.Logger;

@Component
public class BundleManager {
    @Log("Bundle")
    private Logger logger;

    @Requires
    private BundleContext context;

    /**
     * 获取所有插件信息
     */
    public List<BundleInfo> list() {
        return list(null);
    }

    /**
     * 获取指定状态的插件信息，状态为空时返回全部
     *
     * @param status 插件状态
     */
    public List<BundleInfo> list(BundleStatus status) {
        // Any exception while reading bundles is logged and yields an empty list, which discards
        // entries already collected.
        try {
            List<BundleInfo> bundleInfoList = new LinkedList<>();
            for (Bundle bundle : context.getBundles()) {
                // The state is compared as the raw OSGi integer. With status ACTIVE, only bundles
                // whose getState equals ACTIVE's value are kept. With null, every bundle is kept
                // and its status is mapped back from the integer.
                if (status == null || bundle.getState() == status.getValue())
                    bundleInfoList.add(BundleInfo.builder()
                            .bundleId(bundle.getBundleId())
                            .bundleName(bundle.getSymbolicName())
                            .version(bundle.getVersion().toString())
                            .status(status == null ? BundleStatus.getByValue(bundle.getState()) : status)
                            .build());
            }
            return bundleInfoList;
        } catch (Exception e) {
            logger.error("bundle list get fail", e);
            return new LinkedList<>();
        }
    }

    /**
     * 根据插件名称获取插件
     *
     * @param pluginName 插件名称
     */
    public Bundle getBundle(String pluginName) {
        // This is a linear search by symbolic name, and the first match wins if several bundles
        // share a name. Null means no match; most callers turn that into a "bundle is not found"
        // message, but uninstall reports success.
        for (BundleInfo info : list()) {
            if (info.getBundleName().equals(pluginName))
                return context.getBundle(info.getBundleId());
        }
        return null;
    }

    /**
     * 根据插件名称停止服务
     *
     * @param pluginName 插件名称
     */
    public BundleOptionMessage stop(String pluginName) {
        return stop(getBundle(pluginName));
    }

    /**
     * 停止服务
     *
     * @param bundle 插件
     */
    public BundleOptionMessage stop(Bundle bundle) {
        try {
            if (bundle != null) {
                //取消所有服务的引用
                ServiceReference<?>[] serviceReferences = bundle.getRegisteredServices();
                // getRegisteredServices returns null when the bundle registers no services. Each
                // registered reference is released once from this context before stopping.
                if (serviceReferences != null)
                    for (ServiceReference<?> service : serviceReferences) context.ungetService(service);
                //插件停止
                bundle.stop();
                return BundleOptionMessage.builder().message("bundle stop success").build();
            } else
                return BundleOptionMessage.builder().code(-1).message("bundle is not found").build();
        } catch (Exception e) {
            logger.error("bundle stop fail", e);
            return BundleOptionMessage.builder().code(-1).message("bundle stop fail " + e.getMessage()).build();
        }
    }

    //递归删除文件
    private void deleteFile(File root) {
        // Children are removed first because File.delete fails on a non-empty directory.
        if (root.isDirectory())
            for (File file : root.listFiles()) deleteFile(file);
        root.delete();
    }

    /**
     * 删除插件
     *
     * @param pluginName 插件名称
     */
    public BundleOptionMessage uninstall(String pluginName) {
        return uninstall(getBundle(pluginName));
    }

    /**
     * 删除插件
     *
     * @param bundle 插件
     */
    public BundleOptionMessage uninstall(Bundle bundle) {
        try {
            if (bundle != null) {
                // Stopping first releases this context's references to the bundle's services. Its
                // result message is ignored, and uninstall proceeds regardless.
                stop(bundle);
                bundle.uninstall();
                //插件文件位于 felix-cache 中时删除其所在目录
                File jar = new File(bundle.getLocation());
                // For a location such as /data/felix-cache/bundle7/plugin.jar, the grandparent is
                // felix-cache, so the whole bundle7 directory is deleted; jars elsewhere stay on
                // disk.
                if (jar.exists() && jar.getParentFile().getParentFile().getName().equals("felix-cache"))
                    deleteFile(jar.getParentFile());
            }
            // A null bundle also reaches this success message, since there is nothing to remove.
            return BundleOptionMessage.builder().message("bundle uninstall success").build();
        } catch (Exception e) {
            logger.error("bundle uninstall fail", e);
            return BundleOptionMessage.builder().code(-1).message("bundle uninstall fail " + e.getMessage()).build();
        }
    }

    /**
     * 根据插件名称开启插件
     *
     * @param pluginName 插件名称
     */
    public BundleOptionMessage start(String pluginName) {
        return start(getBundle(pluginName));
    }

    /**
     * 开启插件
     *
     * @param bundle 插件
     */
    public BundleOptionMessage start(Bundle bundle) {
        try {
            if (bundle != null) {
                // An already ACTIVE bundle is not restarted, and the call still reports success.
                if (bundle.getState() != BundleStatus.ACTIVE.getValue())
                    bundle.start();
                else
                    logger.debug("bundle state is {} , no execute start", bundle.getState());
                return BundleOptionMessage.builder().message("bundle start success").build();
            } else
                return BundleOptionMessage.builder().code(-1).message("bundle is not found").build();
        } catch (Exception e) {
            logger.error("bundle start fail", e);
            return BundleOptionMessage.builder().code(-1).message("bundle start fail " + e.getMessage()).build();
        }
    }

    /**
     * Downloads the whole response body into memory before the client and response are closed, so
     * the returned stream stays readable. The request is bound to the given local address.
     */
    private InputStream getInputStream(String url, InetAddress publicAddress) throws IOException {
        CloseableHttpClient client = HttpClients.createDefault();
        HttpGet get = new HttpGet(url);
        get.setConfig(RequestConfig.custom()
                .setLocalAddress(publicAddress)
                .build());
        try (CloseableHttpClient closeable = client; CloseableHttpResponse response = closeable.execute(get)) {
            return new BufferedHttpEntity(response.getEntity()).getContent();
        }
    }

    /**
     * 更新插件
     *
     * @param bundle        插件
     * @param publicAddress 本地网卡地址
     * @param url           地址
     * @param start         是否开启
     */
    public BundleOptionMessage update(Bundle bundle, InetAddress publicAddress, String url, boolean start) {
        try {
            if (bundle != null) {
                // The uninstall result is not checked. install then finds no bundle under the
                // symbolic name and installs the download with that name as its location.
                uninstall(bundle);
                BundleOptionMessage message = install(bundle.getSymbolicName(), publicAddress, url, start);
                // install reports failure with a non-zero code, and that message is passed through
                // unchanged; any other code becomes the update success message.
                if (message.getCode() != 0)
                    return message;
                return BundleOptionMessage.builder().message("bundle update success").build();
            } else
                return BundleOptionMessage.builder().code(-1).message("bundle is not found").build();
        } catch (Exception e) {
            logger.error("bundle update fail", e);
            return BundleOptionMessage.builder().code(-1).message("bundle update fail " + e.getMessage()).build();
        }
    }

    /**
     * 更新插件
     *
     * @param pluginName    插件名称
     * @param publicAddress 本地网卡地址
     * @param url           地址
     * @param start         是否开启
     */
    public BundleOptionMessage update(String pluginName, InetAddress publicAddress, String url, boolean start) {
        return update(getBundle(pluginName), publicAddress, url, start);
    }

    /**
     * 安装插件
     *
     * @param pluginName    新插件名称
     * @param publicAddress 本地网卡地址
     * @param url           插件下载地址
     * @param start         安装后是否开启
     */
    public BundleOptionMessage install(String pluginName, InetAddress publicAddress, String url, boolean start) {
        try {
            Bundle bundle = getBundle(pluginName);
            // Any installed bundle whose symbolic name equals pluginName is removed first, so
            // install acts as a replace.
            if (bundle != null) uninstall(bundle);
            // pluginName serves as the location string. OSGi returns the bundle already installed
            // when that location is in use, and the new bundle's symbolic name comes from the
            // jar's manifest, not from this argument.
            bundle = context.installBundle(pluginName, getInputStream(url, publicAddress));
            if (bundle == null)
                return BundleOptionMessage.builder().code(-1).message("bundle install fail [context.installBundle() this method is not return Bundle object]").build();
            else if (start)
                return start(bundle);
            else
                return BundleOptionMessage.builder().message("bundle install success").build();
        } catch (Exception e) {
            logger.error("bundle install fail", e);
            return BundleOptionMessage.builder().code(-1).message("bundle install fail " + e.getMessage()).build();
        }
    }
}
