# Build helper (run by Maven): unpacks the AARs, compiles all resources with aapt 1, writes the R classes.
"""Usage: aar.py AAR_DIR CLASSES_DIR R_SOURCES_DIR   (run from the project folder)

1. each AAR in AAR_DIR: classes.jar and libs/*.jar are unzipped into CLASSES_DIR (seen by kotlinc,
   javac and surefire); res/ is copied to target/aar-res/<name> and rewritten for aapt 1.
2. aapt packages src/main/res + every library res into target/resources.apk (read by Robolectric)
   and writes net/dalrevio/R.java; each library's R class is written from its R.txt with the app's ids.
"""
import io, os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
MANIFEST, APP_RES = 'src/main/AndroidManifest.xml', 'src/main/res'
aar_dir, classes_dir, r_dir = sys.argv[1:4]
out = 'target'
lib_res_root, symbols_dir = f'{out}/aar-res', f'{out}/r-txt'


def unpack(aar, name):
    """Extracts the classes and returns (package, res folder or None, R.txt text)."""
    with zipfile.ZipFile(aar) as z:
        jars = [n for n in z.namelist() if n == 'classes.jar' or re.fullmatch(r'libs/[^/]+\.jar', n)]
        for jar in jars:
            with zipfile.ZipFile(io.BytesIO(z.read(jar))) as j:
                j.extractall(classes_dir, [n for n in j.namelist() if n != 'META-INF/MANIFEST.MF'])
        package = re.search(r'package="([^"]+)"', z.read('AndroidManifest.xml').decode()).group(1)
        rtxt = z.read('R.txt').decode() if 'R.txt' in z.namelist() else ''
        res = [n for n in z.namelist() if n.startswith('res/') and not n.endswith('/')]
        if not res:
            return package, None, rtxt
        for n in res:
            api = re.search(r'-v(\d+)$', n.split('/')[1])
            if api and int(api.group(1)) > 29:  # needs a newer framework-res than API 29
                continue
            z.extract(n, f'{lib_res_root}/{name}')
        return package, f'{lib_res_root}/{name}/res', rtxt


def rewrite(res, macros):
    """Rewrites aapt2-era library resources into what aapt 1 accepts (BUILD-NOTES items 1-4, 7)."""
    for folder in os.listdir(res):
        for f in os.listdir(f'{res}/{folder}'):
            path = f'{res}/{folder}/{f}'
            if not f.endswith('.xml'):
                continue
            text = old = open(path, encoding='utf-8').read()
            if folder.startswith('values'):
                text = re.sub(r'<id name="([^"]+)"\s*(/>|>\s*</id>)', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<attr (format="[^"]*" )?(name="android:[^"]+")( format="[^"]*")?', r'<attr \2', text)
                text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                              r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
                text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
            else:
                text = re.sub(r'"@id/', '"@+id/', text)
            while '@macro/' in text:
                text = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], text)
            if text != old:
                open(path, 'w', encoding='utf-8').write(text)


def find_macros(res_dirs):
    macros = {}
    for res in res_dirs:
        for folder in (d for d in os.listdir(res) if d.startswith('values')):
            for f in os.listdir(f'{res}/{folder}'):
                text = open(f'{res}/{folder}/{f}', encoding='utf-8').read()
                macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
    return macros


def extra_android_apk():
    """A tiny package named "android" with android:lStar (API 31), given to aapt as a second -I."""
    src = f'{out}/android-extra'
    os.makedirs(f'{src}/res/values', exist_ok=True)
    open(f'{src}/AndroidManifest.xml', 'w').write(
        '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    open(f'{src}/res/values/attrs.xml', 'w').write(
        '<resources>\n  <attr name="lStar" format="float"/>\n'
        '  <public type="attr" name="lStar" id="0x01010647"/>\n</resources>\n')
    subprocess.run(['aapt', 'package', '-f', '-x', '-M', f'{src}/AndroidManifest.xml', '-S', f'{src}/res',
                    '-F', f'{src}.apk'], check=True)
    return f'{src}.apk'


def read_symbols(text):
    """R.txt lines ('int id foo 0x7f0b0001') keyed by (type, name)."""
    symbols = {}
    for line in text.splitlines():
        parts = line.split(' ', 3)
        if len(parts) == 4:
            symbols[parts[1], parts[2]] = (parts[0], parts[3])
    return symbols


def write_r(package, names, app):
    """Writes package.R with the app's ids for every symbol the library's R.txt names."""
    by_type = {}
    for rtype, name in names:
        if (rtype, name) in app:
            java_type, value = app[rtype, name]
            java_type = 'int[]' if java_type == 'int[]' else 'int'
            by_type.setdefault(rtype, []).append(f'    public static final {java_type} {name} = {value};')
    if not by_type:
        return
    folder = f'{r_dir}/{package.replace(".", "/")}'
    os.makedirs(folder, exist_ok=True)
    with open(f'{folder}/R.java', 'w') as f:
        f.write(f'package {package};\n\npublic final class R {{\n')
        for rtype in sorted(by_type):
            f.write(f'  public static final class {rtype} {{\n' + '\n'.join(by_type[rtype]) + '\n  }\n')
        f.write('}\n')


def main():
    if not shutil.which('aapt') or not os.path.exists(FRAMEWORK):
        sys.exit('aar.py: needs aapt and framework-res.apk: apt-get install -y aapt android-framework-res')
    for d in (lib_res_root, symbols_dir, r_dir):
        shutil.rmtree(d, ignore_errors=True)
    os.makedirs(symbols_dir)
    os.makedirs(r_dir)
    libraries = {}  # package -> set of (type, name) from the libraries' R.txt
    res_dirs = []
    for aar in sorted(os.listdir(aar_dir)):
        package, res, rtxt = unpack(f'{aar_dir}/{aar}', aar[:-len('.aar')])
        libraries.setdefault(package, set()).update(read_symbols(rtxt))
        if res:
            res_dirs.append(res)
    macros = find_macros(res_dirs)
    for res in res_dirs:
        rewrite(res, macros)
    command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', MANIFEST, '-S', APP_RES]
    for res in res_dirs:
        command += ['-S', res]
    command += ['-I', FRAMEWORK, '-I', extra_android_apk(), '-J', r_dir,
                '--output-text-symbols', symbols_dir, '-F', f'{out}/resources.apk']
    if subprocess.run(command).returncode:
        sys.exit('aar.py: aapt failed (see the lines above)')
    app = read_symbols(open(f'{symbols_dir}/R.txt').read())
    app_package = re.search(r'package="([^"]+)"', open(MANIFEST).read()).group(1)
    for package, names in libraries.items():
        if package != app_package:
            write_r(package, names, app)


main()
