#!/usr/bin/env python3
"""Links the app's res/ with the AARs' res/ through Debian's aapt, for Robolectric.

Run by Maven (generate-sources) after dependency:copy-dependencies has put the AARs in
target/aar. It puts the AARs' classes on the class path (target/classes, or target/test-classes
for the test AARs), writes the library R classes to target/generated-sources/r, pins the app's
resources to the ids of the committed R classes (failing if a built id differs), and writes the
test_config.properties that Robolectric reads.
"""
import glob, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

T = 'target'
ANDROID = 'http://schemas.android.com/apk/res/android'
AAPT = 'http://schemas.android.com/aapt'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
COMMITTED = {'com.dorvivel.touchlock': 'src/main/java/com/dorvivel/touchlock/R.java',
             'androidx.recyclerview': 'src/main/java/androidx/recyclerview/R.java'}
# Type ids for the types that the committed R classes do not show, in the gaps they leave. aapt 1
# allows no type but attr at 0x01, so that one stays empty.
TYPE_IDS = {'anim': 2, 'bool': 5, 'integer': 10, 'interpolator': 11, 'animator': 13, 'plurals': 16}


def unpack(aar, classes):
    out = os.path.join(T, 'aar', 'x', os.path.basename(aar)[:-4])
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    for jar in [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar')):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes, [n for n in z.namelist() if n.endswith('.class')])
    return out


def rewrite(libs):
    """Writes the AARs' resources in the forms that aapt 1 reads; nothing is dropped."""
    files = [f for l in libs for f in glob.glob(os.path.join(l, 'res', '*', '*.xml'))]
    macros = {}
    for f in files:
        macros.update(re.findall(r'<macro name="(\w+)">([^<]*)</macro>', open(f, encoding='utf-8').read()))
    for f in files:
        s = old = open(f, encoding='utf-8').read()
        s = re.sub(r'\s*<macro name=.*?</macro>', '', s)
        s = re.sub(r'@macro/(\w+)', lambda m: macros[m.group(1)], s)
        s = s.replace('<id name=', '<item type="id" name=')
        s = re.sub(r'<dimen (name="[^"]+")>([^<]*%)</dimen>', r'<item type="dimen" \1>\2</item>', s)
        s = re.sub(r'<attr format="[^"]*" (name="android:)', r'<attr \1', s)
        if '/layout' in f:
            s = s.replace('"@id/', '"@+id/')
        if s != old:
            open(f, 'w', encoding='utf-8').write(s)
        if AAPT in s:
            split_inline(f)
    return files + glob.glob(os.path.join(T, 'aar', 'x', '*', 'res', '*', '*__*.xml'))


def split_inline(path):
    """Moves each inline <aapt:attr> resource to a file of its own beside the one that held it."""
    ET.register_namespace('android', ANDROID)
    tree, n = ET.parse(path), 0
    for parent in tree.iter():
        for child in [c for c in parent if c.tag == '{%s}attr' % AAPT]:
            inner, n = child[0], n + 1
            kind = 'drawable' if inner.tag == 'vector' else 'animator'
            name = '%s__%d' % (os.path.basename(path)[:-4], n)
            res = os.path.dirname(os.path.dirname(path))
            os.makedirs(os.path.join(res, kind), exist_ok=True)
            ET.ElementTree(inner).write(os.path.join(res, kind, name + '.xml'), 'utf-8', True)
            parent.set('{%s}%s' % (ANDROID, child.get('name').split(':')[1]), '@%s/%s' % (kind, name))
            parent.remove(child)
    tree.write(path, 'utf-8', True)


def framework_extras(files, android_all):
    """A link-time package of the framework names that the AARs use from API 30 on, which
    framework-res 29 lacks, at the ids that android-all gives them."""
    used = set()
    for f in files:
        s = open(f, encoding='utf-8').read()
        used |= {('attr', n) for n in re.findall(r'[ "]android:(\w+)[=" ]', s)}
        used |= set(re.findall(r'@android:(\w+)/(\w+)', s))
    dump = run(['aapt', 'dump', 'resources', FRAMEWORK])
    known = set(re.findall(r' android:(\w+)/(\w+):', dump))
    ids = run(['javap', '-constants', '-cp', android_all, 'android.R$attr', 'android.R$color'])
    kind, real = None, {}
    for line in ids.splitlines():
        m = re.search(r'class android\.R\$(\w+)', line)
        kind = m.group(1) if m else kind
        m = re.search(r'int (\w+) = (\d+);', line)
        if m:
            real[(kind, m.group(1))] = int(m.group(2))
    out = os.path.join(T, 'framework-extras')
    os.makedirs(os.path.join(out, 'res', 'values'), exist_ok=True)
    with open(os.path.join(out, 'AndroidManifest.xml'), 'w') as f:
        f.write('<manifest package="android"/>\n')
    with open(os.path.join(out, 'res', 'values', 'public.xml'), 'w') as f:
        f.write('<resources>\n')
        for kind, name in sorted((used - known) & set(real)):
            # Only the name, its type and its id matter at link time; android-all has the values.
            f.write('<attr name="%s" format="float"/>\n' % name if kind == 'attr'
                    else '<color name="%s">#000000</color>\n' % name)
            f.write('<public type="%s" name="%s" id="0x%08x"/>\n' % (kind, name, real[(kind, name)]))
        f.write('</resources>\n')
    apk = os.path.join(out, 'framework-extras.apk')
    run(['aapt', 'package', '-f', '-x', '-M', os.path.join(out, 'AndroidManifest.xml'),
         '-S', os.path.join(out, 'res'), '-F', apk])
    return apk


def aapt(res_dirs, gen, packages, extras):
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', 'src/main/AndroidManifest.xml',
           '-I', FRAMEWORK, '-I', extras, '-F', os.path.join(T, 'resources.ap_'), '-J', gen,
           '--extra-packages', ':'.join(packages)]
    for d in res_dirs:
        cmd += ['-S', d]
    run(cmd)


def run(cmd):
    # aapt warns by the hundred about the framework extras; its output matters only on failure.
    done = subprocess.run(cmd, capture_output=True, text=True)
    if done.returncode:
        sys.exit(done.stdout + done.stderr)
    return done.stdout


def symbols(path):
    """{(type, name): id} of an R.java, in decimal or hex."""
    found, kind = {}, None
    for line in open(path, encoding='utf-8'):
        m = re.search(r'static final class (\w+)', line)
        if m:
            kind = m.group(1)
        m = re.search(r'int (\w+) ?= ?(0x[0-9a-fA-F]+|\d+);', line)
        if m and kind != 'styleable':
            found[(kind, m.group(1))] = int(m.group(2), 0)
    return found


def r_file(gen, package):
    return os.path.join(gen, *package.split('.'), 'R.java')


def main():
    classes, test_classes = os.path.join(T, 'classes'), os.path.join(T, 'test-classes')
    libs = [unpack(a, classes) for a in sorted(glob.glob(os.path.join(T, 'aar', 'main', '*.aar')))]
    for a in glob.glob(os.path.join(T, 'aar', 'test', '*.aar')):
        unpack(a, test_classes)
    res_dirs = ['src/main/res'] + [os.path.join(l, 'res') for l in libs if os.path.isdir(os.path.join(l, 'res'))]
    packages = sorted({re.search(r'package="([^"]+)"', open(os.path.join(l, 'AndroidManifest.xml')).read()).group(1)
                       for l in libs} - {'com.dorvivel.touchlock'})
    gen = os.path.join(T, 'generated-sources', 'r')
    extras = framework_extras(rewrite(libs), sys.argv[1])

    # A first link names every resource; the second pins the app's ones, and one of each type.
    aapt(res_dirs, gen, packages, extras)
    built = symbols(r_file(gen, 'com.dorvivel.touchlock'))
    wanted = {}
    for path in COMMITTED.values():
        wanted.update({k: v for k, v in symbols(path).items() if k in built})
    type_ids = dict(TYPE_IDS, **{k: v >> 16 & 0xff for (k, n), v in symbols(COMMITTED['com.dorvivel.touchlock']).items()})
    for kind in {k for k, n in built} - {k for k, n in wanted}:
        wanted[min((k, n) for k, n in built if k == kind)] = 0x7f000000 | type_ids[kind] << 16
    pins = os.path.join(T, 'pins', 'values')
    os.makedirs(pins, exist_ok=True)
    with open(os.path.join(pins, 'public.xml'), 'w') as f:
        f.write('<resources>\n')
        for (kind, name), value in sorted(wanted.items()):
            if kind == 'id':
                f.write('<item type="id" name="%s"/>\n' % name)
            # The R field of a style has '_' where its name has '.'.
            f.write('<public type="%s" name="%s" id="0x%08x"/>\n'
                    % (kind, name.replace('_', '.') if kind == 'style' else name, value))
        f.write('</resources>\n')
    aapt([os.path.dirname(pins)] + res_dirs, gen, packages, extras)

    # The committed R classes stay the R of their packages: aapt's copies must agree, then go.
    for package, path in COMMITTED.items():
        built = symbols(r_file(gen, package))
        wrong = ['%s.%s' % k for k, v in symbols(path).items() if k in built and built[k] != v]
        if wrong:
            sys.exit('built ids differ from %s: %s' % (path, ', '.join(wrong)))
        os.remove(r_file(gen, package))

    config = os.path.join(test_classes, 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_resource_apk=%s\n' % os.path.abspath(os.path.join(T, 'resources.ap_')))
        f.write('android_merged_manifest=%s\n' % os.path.abspath('src/main/AndroidManifest.xml'))
        f.write('android_merged_assets=%s\n' % os.path.abspath('src/main/assets'))
        f.write('android_custom_package=com.dorvivel.touchlock\n')


if __name__ == '__main__':
    main()
