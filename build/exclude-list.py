# Finds the files that don't compile yet (and those that need them) and writes them as the
# exclude list of pom.xml between its BEGIN/END markers. Needs target/cp.txt and R (see javac-all.sh).
import subprocess,os,re,sys,tempfile
os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)),'..'))
roots=['src/main/java','stubs/java','target/generated-sources/r']
files=[]
for r in roots:
    for d,_,fs in os.walk(r):
        files+= [os.path.join(d,f) for f in fs if f.endswith('.java')]
pom=open('pom.xml').read()
a=pom.index('<!-- BEGIN excluded -->'); b=pom.index('<!-- END excluded -->')
kept_out=set(re.findall(r'<exclude>([^<]+)</exclude>',pom[:a]+pom[b:]))
files=[f for f in files if not any(f.endswith('/'+k) for k in kept_out)]
cp=open('target/cp.txt').read().strip()+':target/classes'
excl=set()
for it in range(30):
    out=tempfile.mkdtemp()
    lst=[f for f in files if f not in excl]
    open('/tmp/excl_list','w').write('\n'.join(lst))
    p=subprocess.run(['javac','-nowarn','-Xmaxerrs','100000','-encoding','UTF-8','-proc:none','-d',out,'-cp',cp,'@/tmp/excl_list'],capture_output=True,text=True)
    bad=set(m.group(1) for m in re.finditer(r'^(\S+\.java):\d+: error:',p.stdout+p.stderr,re.M))
    subprocess.run(['rm','-rf',out])
    print('iter',it,'bad',len(bad),'excluded',len(excl),file=sys.stderr)
    if not bad: break
    excl|=bad
rel=[]
for f in sorted(excl):
    for r in roots:
        if f.startswith(r+'/'): rel.append(f[len(r)+1:])
lines=''.join('            <exclude>%s</exclude>\n'%f for f in rel)
open('pom.xml','w').write(pom[:a]+'<!-- BEGIN excluded -->\n'+lines+'            '+pom[b:])
print(len(rel),'excluded of',len(files))
