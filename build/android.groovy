// The Android side of the Maven build, run by gmavenplus in generate-sources (gets project, log, ant):
// 1. each AAR's classes.jar (and libs/*.jar) goes on the class path with the dependency's own scope;
// 2. the resources of the app and of every AAR are merged into target/android/res so that aapt1 links them;
// 3. aapt makes the app's R (final ids) and the resource apk that Robolectric reads;
// 4. the library R classes are written from each AAR's R.txt;
// 5. stubs/java and the generated R sources become compile source roots, stubs/server a test source root.
import groovy.xml.XmlParser
import groovy.xml.XmlNodePrinter
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def base = project.basedir
def target = new File(project.build.directory)
def out = new File(target, 'android')
def resOut = new File(out, 'res'), assetsOut = new File(out, 'assets'), rOut = new File(target, 'generated-sources/r')
[resOut, assetsOut, rOut].each { ant.delete(dir: it, quiet: true); it.mkdirs() }
def secondaryGroups = project.properties['android.secondaryGroups'].split(',')*.trim()

// ---- 1. AARs onto the class path -------------------------------------------------------------------------
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.extension = 'jar'
jarHandler.addedToClasspath = true
def sources = [[name: 'app', res: new File(base, 'src/main/res'), assets: new File(base, 'src/main/assets'), app: true]]
def extras = []
project.artifacts.each { a ->
    if (a.type != 'aar') return
    def dir = new File(out, "aar/${a.groupId}_${a.artifactId}-${a.version}")
    if (!new File(dir, 'AndroidManifest.xml').exists()) ant.unzip(src: a.file, dest: dir)
    def classes = new File(dir, 'classes.jar')
    if (!classes.exists()) ant.jar(destfile: classes) { fileset(dir: dir, includes: 'nothing') }
    a.file = classes
    a.artifactHandler = jarHandler
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.each { j ->
        def e = new DefaultArtifact(a.groupId, a.artifactId + '-' + j.name - '.jar', a.version, a.scope, 'jar', null, jarHandler)
        e.file = j
        extras << e
    }
    if (a.scope == 'test') return
    def pkg = new XmlParser(false, false).parse(new File(dir, 'AndroidManifest.xml')).@package
    sources << [name: a.artifactId, res: new File(dir, 'res'), assets: new File(dir, 'assets'), rtxt: new File(dir, 'R.txt'),
                pkg: pkg, secondary: secondaryGroups.any { a.groupId.startsWith(it) }]
}
if (extras) project.setResolvedArtifacts(new LinkedHashSet(project.resolvedArtifacts + extras))

// ---- 2. resource merge -----------------------------------------------------------------------------------
def dropped = ['eat-comment', 'skip', 'public', 'public-group', 'staging-public-group', 'java-symbol', 'overlayable', 'add-resource'] as Set
def attrs = new LinkedHashMap()       // name -> [formats: Set, children: Map name -> Node]: each attr defined once, top level
def styleables = new LinkedHashMap()  // name -> Set of attr names: styleables of one name are united
def ids = new TreeSet()
def universes = [primary: new LinkedHashMap(), secondary: new LinkedHashMap()] // "type/name" -> [src, variants: [[config, node|file]]]
def idRef = ~/@\+?id\/([A-Za-z0-9_.]+)/
def ref = ~/@([a-z]+)\/([A-Za-z0-9_.]+)/

def text = { node -> def w = new StringWriter(); def p = new XmlNodePrinter(new PrintWriter(w), ''); p.preserveWhitespace = true; p.print(node); w.toString() }
def mergeAttr = { node ->
    def name = node.@name
    def a = attrs.computeIfAbsent(name) { [formats: new LinkedHashSet(), children: new LinkedHashMap()] }
    node.@format?.split('\\|')?.each { a.formats << it }
    node.children().findAll { it instanceof Node }.each { c -> a.children.putIfAbsent(c.@name, c) }
}
def valueType = { Node n -> def t = n.name(); t == 'item' ? n.@type : (t in ['string-array', 'integer-array'] ? 'array' : t) }
def configOf = { File dir -> def i = dir.name.indexOf('-'); i < 0 ? '' : dir.name.substring(i) }
def tooNew = { String config -> def m = config =~ /-v(\d+)$/; m.find() && (m.group(1) as int) > 29 }

sources.each { src ->
    def dirs = src.res.listFiles()?.findAll { it.directory && !tooNew(configOf(it)) }?.sort { it.name } ?: []
    def unis = src.app ? universes.values() : [universes[src.secondary ? 'secondary' : 'primary']]
    def add = { String key, config, item -> unis.each { u ->
        def e = u[key]
        if (e == null) u[key] = e = [src: src, variants: []]
        if (e.src.is(src)) e.variants << [config, item]
    } }
    dirs.each { dir ->
        def config = configOf(dir), type = dir.name.split('-')[0]
        dir.listFiles().sort { it.name }.each { f ->
            if (type == 'values') {
                def root = new XmlParser(false, false)
                root.trimWhitespace = false
                root.keepIgnorableWhitespace = false
                root = root.parse(f)
                def ns = root.attributes().findAll { k, v -> k.startsWith('xmlns:') }
                root.children().findAll { it instanceof Node }.each { Node n ->
                    def tag = n.name()
                    if (tag in dropped) return
                    ns.each { k, v -> n.attributes().putIfAbsent(k, v) } // each element keeps its namespace prefixes
                    if (tag == 'attr') { mergeAttr(n); return }
                    if (tag == 'declare-styleable') {
                        def set = styleables.computeIfAbsent(n.@name) { new LinkedHashSet() }
                        n.children().findAll { it instanceof Node && it.name() == 'attr' }.each { c ->
                            if (!c.@name.startsWith('android:')) mergeAttr(c)
                            set << c.@name
                        }
                        return
                    }
                    if (tag == 'id' || (tag == 'item' && n.@type == 'id')) { ids << n.@name; return }
                    (text(n) =~ idRef).each { ids << it[1] }
                    add(valueType(n) + '/' + n.@name, config, n)
                }
            } else {
                def name = f.name.replaceFirst(/\..*$/, '')
                if (f.name.endsWith('.xml')) (f.getText('UTF-8') =~ idRef).each { ids << it[1] }
                add(type + '/' + name, config, f)
            }
        }
    }
}

// a dotted style name without a parent gets its implied parent written out, so a renamed copy keeps it
universes.each { uname, u -> u.each { key, e -> if (key.startsWith('style/')) e.variants.each { v ->
    def n = v[1], name = n.@name
    if (n.@parent == null && name.contains('.')) {
        def p = name.substring(0, name.lastIndexOf('.'))
        n.attributes().parent = (universes.primary['style/' + p] || universes.secondary['style/' + p]) ? p : ''
    }
} } }

def content = { e -> e.variants.collect { v -> v[0] + ':' + (v[1] instanceof File ? v[1].bytes.encodeBase64().toString() : text(v[1])) }.join('\n') }
def refsOf = { e ->
    def s = new HashSet()
    e.variants.each { v ->
        def t = v[1] instanceof File ? (v[1].name.endsWith('.xml') ? v[1].getText('UTF-8') : '') : text(v[1])
        (t =~ ref).each { s << it[1] + '/' + it[2] }
        (t =~ /parent="([^@"][^"]*)"/).each { s << 'style/' + it[1] }
    }
    s
}
// support and AndroidX resources clash by name: a secondary resource is renamed ax__<name> when it differs from
// the primary one or refers to a renamed one (until nothing changes)
def renamed = new HashSet()
def candidates = universes.secondary.findAll { k, e -> !e.src.app && universes.primary[k] }
candidates.each { k, e -> if (content(e) != content(universes.primary[k])) renamed << k }
def refs = universes.secondary.collectEntries { k, e -> [k, e.src.app ? [] : refsOf(e)] }
for (boolean changed = true; changed;) {
    changed = false
    candidates.each { k, e -> if (!(k in renamed) && refs[k].any { it in renamed }) { renamed << k; changed = true } }
}
def newName = { String type, String name -> (type + '/' + name) in renamed ? 'ax__' + name : name }
def rewrite = { String t ->
    t = t.replaceAll(ref) { all, type, name -> "@${type}/${newName(type, name)}" }
    t.replaceAll(/parent="([^@"][^"]*)"/) { all, p -> "parent=\"${newName('style', p)}\"" }
}
log.info("android: ${renamed.size()} secondary resources renamed ax__*")

// write the merged set
def values = new LinkedHashMap() // config -> StringBuilder
def valuesOf = { String config -> values.computeIfAbsent(config) { new StringBuilder() } }
def inline = { File f, String t, String dirName, String stem ->
    // <aapt:attr name="x"> children become files of their own (aapt1 has no inline XML)
    if (!t.contains('<aapt:attr')) return t
    def root = new XmlParser(false, false).parseText(t)
    int i = 0
    root.depthFirst().findAll { it instanceof Node && it.name() == 'aapt:attr' }.each { Node a ->
        def file = "${stem}__inline${i++}"
        def child = a.children().find { it instanceof Node }
        child.attributes()['xmlns:android'] = 'http://schemas.android.com/apk/res/android'
        new File(resOut, "${dirName}/${file}.xml").text = '<?xml version="1.0" encoding="utf-8"?>\n' + text(child)
        a.parent().attributes()[a.@name] = "@${dirName.split('-')[0]}/${file}"
        a.parent().remove(a)
    }
    '<?xml version="1.0" encoding="utf-8"?>\n' + text(root)
}
[universes.primary, universes.secondary].each { u ->
    def sec = u.is(universes.secondary)
    u.each { key, e ->
        if (sec && (e.src.app || (universes.primary[key] && !(key in renamed)))) return
        def (type, name) = key.split('/', 2)
        def out2 = sec ? newName(type, name) : name
        e.variants.each { v ->
            def (config, item) = v
            if (item instanceof File) {
                def dirName = item.parentFile.name
                def dest = new File(resOut, "${dirName}/${out2}${item.name.substring(name.length())}")
                dest.parentFile.mkdirs()
                if (item.name.endsWith('.xml')) {
                    def t = item.getText('UTF-8')
                    dest.setText(inline(item, sec ? rewrite(t) : t, dirName, out2), 'UTF-8')
                } else dest.bytes = item.bytes
            } else {
                Node n = item.clone()
                n.attributes().name = out2
                if (n.name() == 'dimen' && n.text().trim().endsWith('%')) {
                    n = new Node(null, 'item', n.attributes() + [type: 'dimen', format: 'fraction'], n.text())
                }
                def t = text(n)
                valuesOf(config) << (sec ? rewrite(t) : t) << '\n'
            }
        }
    }
}
def defaults = valuesOf('')
attrs.each { name, a ->
    defaults << "<attr name=\"${name}\"" << (a.formats ? " format=\"${a.formats.join('|')}\"" : '') << '>'
    a.children.values().each { c -> defaults << "<${c.name()} name=\"${c.@name}\" value=\"${c.@value}\"/>" }
    defaults << '</attr>\n'
}
styleables.each { name, set -> defaults << "<declare-styleable name=\"${name}\">" << set.collect { "<attr name=\"${it}\"/>" }.join('') << '</declare-styleable>\n' }
ids.each { defaults << "<item type=\"id\" name=\"${it}\"/>\n" }
values.each { config, sb ->
    def f = new File(resOut, "values${config}/values.xml")
    f.parentFile.mkdirs()
    f.setText('<?xml version="1.0" encoding="utf-8"?>\n<resources xmlns:android="http://schemas.android.com/apk/res/android" ' +
            'xmlns:tools="http://schemas.android.com/tools">\n' + sb + '</resources>\n', 'UTF-8')
}
sources.each { s -> if (s.assets.directory) ant.copy(todir: assetsOut, overwrite: false) { fileset(dir: s.assets) } }

// ---- 3. aapt ---------------------------------------------------------------------------------------------
def cmd = ['aapt', 'package', '-f', '-m', '-M', new File(base, 'src/main/AndroidManifest.xml').path, '-S', resOut.path,
           '-I', project.properties['android.frameworkRes'], '-J', rOut.path, '-F', new File(out, 'resources.ap_').path,
           '--output-text-symbols', out.path, '--max-res-version', '29', '--auto-add-overlay', '-A', assetsOut.path]
def proc = cmd.execute()
def err = new StringBuilder()
proc.consumeProcessOutput(new StringBuilder(), err)
if (proc.waitFor() != 0) throw new IllegalStateException("aapt failed:\n${err}")

// ---- 4. library R classes, from each AAR's R.txt, with the app's ids -------------------------------------
def appIds = [:]
new File(out, 'R.txt').eachLine { l -> def p = l.split(' ', 4); appIds[p[1] + ' ' + p[2]] = p[3] }
def libs = new TreeMap() // package -> type -> name -> [kind, value]
sources.findAll { it.rtxt?.exists() && it.pkg != 'cn.dalvetor.music' }.each { src ->
    src.rtxt.eachLine { l ->
        def p = l.split(' ', 4)
        if (p.length < 3) return
        def (kind, type, name) = p
        def v = (src.secondary ? appIds["${type} ax__${name}"] : null) ?: appIds["${type} ${name}"] ?: (kind == 'int[]' ? '{ }' : '0')
        libs.computeIfAbsent(src.pkg) { new TreeMap() }.computeIfAbsent(type) { new TreeMap() }.putIfAbsent(name, [kind, v])
    }
}
libs.each { pkg, types ->
    def f = new File(rOut, pkg.replace('.', '/') + '/R.java')
    f.parentFile.mkdirs()
    f.withWriter('UTF-8') { w ->
        w << "package ${pkg};\n\npublic final class R {\n"
        types.each { type, syms ->
            w << "  public static final class ${type} {\n"
            syms.each { name, kv -> w << "    public static final ${kv[0]} ${name} = ${kv[1]};\n" }
            w << '  }\n'
        }
        w << '}\n'
    }
}
log.info("android: R for cn.dalvetor.music and ${libs.size()} library packages")

// ---- 5. source roots -------------------------------------------------------------------------------------
project.addCompileSourceRoot(rOut.path)
project.addCompileSourceRoot(new File(base, 'stubs/java').path)
project.addTestCompileSourceRoot(new File(base, 'stubs/server/java').path)
