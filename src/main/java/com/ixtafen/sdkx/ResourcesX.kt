/*
 * Wraps a Context's Resources so that a Resources-typed object can be handed out, while each
 * overridden lookup is forwarded to whatever context.resources returns at call time. The
 * superclass is built from a snapshot of that context's assets, display metrics and configuration.
 * Overridden methods bypass that snapshot; only members not overridden here act on it. The one
 * change in behavior is getIdentifier, which retries a failed name lookup in a package named after
 * the owner of R.string.dummy_string plus ".deps". Construction needs R.string.dummy_string to
 * resolve, because that package name is computed eagerly.
 */
package com.ixtafen.sdkx

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.AssetFileDescriptor
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.content.res.Resources
import android.content.res.TypedArray
import android.content.res.XmlResourceParser
import android.content.res.loader.ResourcesLoader
import android.graphics.Movie
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import org.xmlpull.v1.XmlPullParserException
import java.io.IOException
import java.io.InputStream

/**
 * Lint's API-level check is off for the whole class, so members such as addLoaders, removeLoaders,
 * getFont and getFloat are forwarded without version checks; callers must reach them only on
 * platforms that provide them.
 */
@SuppressLint("NewApi")
class ResourcesX(private val context: Context) :
    Resources(context.resources.assets, context.resources.displayMetrics, context.resources.configuration) {
    
    // 找不到的资源再到 "<包名>.deps" 包中查找
    private val resPackageName = "${resources.getResourcePackageName(R.string.dummy_string)}.deps"
    
    /**
     * The deprecated theme-less color and drawable getters are forwarded unchanged, so they
     * resolve exactly as the platform's own deprecated overloads do.
     */
    @Deprecated("")
    override fun getColor(id: Int): Int = resources.getColor(id)
    
    @Deprecated("")
    override fun getColorStateList(id: Int): ColorStateList =  resources.getColorStateList(id)
    
    @Deprecated("")
    override fun getDrawable(id: Int): Drawable = resources.getDrawable(id)
    
    @Deprecated("Deprecated in Java")
    override fun getDrawableForDensity(id: Int, density: Int): Drawable? =
        resources.getDrawableForDensity(id, density)
    
    /**
     * Looks the name up first in the requested package, and only when that yields 0 or less
     * retries the same name and type in resPackageName. Lookups aimed at the framework package
     * "android" never fall back, while a null defPackage is not equal to "android" and does.
     * Example: the first lookup returns 0 and dummy_string belongs to com.example.app, so the
     * retry searches com.example.app.deps; if that also fails, its 0 is returned.
     */
    override fun getIdentifier(name: String?, defType: String?, defPackage: String?): Int {
        var id = resources.getIdentifier(name, defType, defPackage)
        if (id <= 0 && defPackage != "android") {
            id = resources.getIdentifier(name, defType, resPackageName)
        }
        return id
    }
    
    /**
     * The spread operator passes formatArgs on as separate varargs; without it the whole array
     * would arrive as a single format argument.
     */
    override fun getQuantityString(id: Int, quantity: Int, vararg formatArgs: Any?): String =
        resources.getQuantityString(id, quantity, *formatArgs)
    
    override fun getString(id: Int): String = resources.getString(id)
    
    override fun getText(id: Int): CharSequence = resources.getText(id)
    
    override fun getValue(id: Int, outValue: TypedValue?, resolveRefs: Boolean) =
        resources.getValue(id, outValue, resolveRefs)
    
    /**
     * The caller owns the returned stream and must close it.
     */
    override fun openRawResource(id: Int): InputStream = resources.openRawResource(id)
    
    @Deprecated("")
    override fun getColor(id: Int, theme: Theme?): Int = resources.getColor(id, theme)
    
    @Deprecated("")
    override fun getColorStateList(id: Int, theme: Theme?): ColorStateList = resources.getColorStateList(id, theme)
    
    @Deprecated("")
    override fun getDrawable(id: Int, theme: Theme?): Drawable = resources.getDrawable(id, theme)
    
    @Deprecated("Deprecated in Java")
    override fun getDrawableForDensity(id: Int, density: Int, theme: Theme?): Drawable? =
        resources.getDrawableForDensity(id, density, theme)
    
    override fun getQuantityString(id: Int, quantity: Int): String = resources.getQuantityString(id,quantity)
    
    override fun getString(id: Int, vararg formatArgs: Any?): String = resources.getString(id,*formatArgs)
    
    override fun getText(id: Int, def: CharSequence?): CharSequence  = resources.getText(id, def)
    
    override fun getValue(name: String?, outValue: TypedValue?, resolveRefs: Boolean) =  resources.getValue(name, outValue, resolveRefs)
    
    override fun openRawResource(id: Int, value: TypedValue?): InputStream = resources.openRawResource(id, value)
    
    /**
     * Read from the context on every access, never cached, so each forwarded call uses the
     * context's Resources as they are at that moment. As a getter with no backing field, it can
     * already be used by resPackageName's initializer even though it is declared later.
     */
    private val resources: Resources
        get() = context.resources
    
    /**
     * Loaders are attached to the context's Resources, the same object every other forwarded call
     * reads from.
     */
    override fun addLoaders(vararg loaders: ResourcesLoader) = resources.addLoaders(*loaders)
    
    override fun getAnimation(id: Int): XmlResourceParser = resources.getAnimation(id)
    
    override fun getBoolean(id: Int): Boolean = resources.getBoolean(id)
    
    /**
     * Returns the context's current configuration, not the snapshot handed to the superclass
     * constructor.
     */
    override fun getConfiguration(): Configuration = resources.getConfiguration()
    
    override fun getDimension(id: Int): Float = resources.getDimension(id)
    
    override fun getDimensionPixelOffset(id: Int): Int = resources.getDimensionPixelOffset(id)
    
    override fun getDimensionPixelSize(id: Int): Int = resources.getDimensionPixelSize(id)
    
    /**
     * Like getConfiguration, these are the context's metrics rather than the constructor snapshot.
     */
    override fun getDisplayMetrics(): DisplayMetrics = resources.getDisplayMetrics()
    
    override fun getFloat(id: Int): Float = resources.getFloat(id)
    
    override fun getFont(id: Int): Typeface = resources.getFont(id)
    
    override fun getFraction(id: Int, base: Int, pbase: Int): Float = resources.getFraction(id, base, pbase)
    
    override fun getIntArray(id: Int): IntArray = resources.getIntArray(id)
    
    override fun getInteger(id: Int): Int = resources.getInteger(id)
    
    override fun getLayout(id: Int): XmlResourceParser = resources.getLayout(id)
    
    @Deprecated("Deprecated in Java")
    override fun getMovie(id: Int): Movie = resources.getMovie(id)
    
    override fun getQuantityText(id: Int, quantity: Int): CharSequence = resources.getQuantityText(id, quantity)
    
    override fun getResourceEntryName(resid: Int): String = resources.getResourceEntryName(resid)
    
    override fun getResourceName(resid: Int): String = resources.getResourceName(resid)
    
    override fun getResourcePackageName(resid: Int): String = resources.getResourcePackageName(resid)
    
    override fun getResourceTypeName(resid: Int): String = resources.getResourceTypeName(resid)
    
    override fun getStringArray(id: Int): Array<String> = resources.getStringArray(id)
    
    override fun getTextArray(id: Int): Array<CharSequence> = resources.getTextArray(id)
    
    override fun getValueForDensity(id: Int, density: Int, outValue: TypedValue?, resolveRefs: Boolean) =
        resources.getValueForDensity(id, density, outValue, resolveRefs)
    
    override fun getXml(id: Int): XmlResourceParser = resources.getXml(id)
    
    /**
     * The returned TypedArray comes from the context's Resources and must be recycled by the
     * caller.
     */
    override fun obtainAttributes(set: AttributeSet?, attrs: IntArray?): TypedArray = resources.obtainAttributes(set, attrs)
    
    override fun obtainTypedArray(id: Int): TypedArray = resources.obtainTypedArray(id)
    
    /**
     * The caller must close the returned descriptor.
     */
    override fun openRawResourceFd(id: Int): AssetFileDescriptor = resources.openRawResourceFd(id)
    
    @Throws(XmlPullParserException::class)
    override fun parseBundleExtra(tagName: String?, attrs: AttributeSet?, outBundle: Bundle?) =
        resources.parseBundleExtra(tagName, attrs, outBundle)
    
    @Throws(IOException::class, XmlPullParserException::class)
    override fun parseBundleExtras(parser: XmlResourceParser?, outBundle: Bundle?) =
        resources.parseBundleExtras(parser, outBundle)
    
    override fun removeLoaders(vararg loaders: ResourcesLoader) = resources.removeLoaders(*loaders)
    
    /**
     * Only the context's Resources are updated; the superclass snapshot taken at construction
     * stays as it was.
     */
    @Deprecated("Deprecated in Java")
    override fun updateConfiguration(config: Configuration?, metrics: DisplayMetrics?) =
        resources.updateConfiguration(config, metrics)
}
