// libconvert.so for com.ralvivik.subat.RecoderManager.LameUtils, run by gmavenplus in generate-sources:
// gcc builds stubs/native/convert.c over Debian's libmp3lame (package libmp3lame-dev) into target/native,
// which surefire puts on java.library.path.
def jdk = new File(System.getProperty('java.home'))
def outDir = new File(project.build.directory, 'native')
outDir.mkdirs()
def cmd = ['gcc', '-shared', '-fPIC', '-O2', "-I${jdk}/include", "-I${jdk}/include/linux",
           new File(project.basedir, 'stubs/native/convert.c').path, '-lmp3lame', '-o', new File(outDir, 'libconvert.so').path]
def proc = cmd*.toString().execute()
def err = new StringBuilder()
proc.consumeProcessErrorStream(err)
if (proc.waitFor() != 0) throw new IllegalStateException("gcc failed (needs gcc and libmp3lame-dev):\n${err}")
